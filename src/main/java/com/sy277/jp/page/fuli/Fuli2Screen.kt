/*
 * Lays out a scrolling page under a top bar. The page holds a banner header with an entry
 * carousel, a daily sign-in card, a title row and a list of activity cards. The bar's white
 * background fades in as the list scrolls. Fuli2Screen and FuliSigned both call
 * viewModel<FuliViewModel>(), which returns one instance for the same owner, so the card and the
 * list read the state the screen loads with init and extends with more. Loading waits for a user
 * to be present, and each further page is requested when the footer row is composed. Taps on
 * banners and entries go to each item's jump, and taps on activity cards go to BrowserActivity.
 */
package com.sy277.jp.page.fuli

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.pager.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.*
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.*
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.*
import androidx.constraintlayout.compose.*
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.*
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.*
import com.sy277.jp.ext.*
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Fuli2Screen(
    needBackButton:Boolean = false,
    needStatusBar:Boolean=true,
    tabGuard: Boolean=false,
) {
    // Read at composition and used only as a key of the load effect at the end, together with
    // tabGuard.
    val tabIndex = MainActivity.bottomTabIndex
    val vm= viewModel<FuliViewModel>()

    // remember keeps the objects read on the first composition, and viewModel returns the same
    // instance here each time, so updates show only while the view model changes these objects
    // rather than replacing them.
    val banners=remember { vm.banners}
    val entrys=remember { vm.entrys}
    val list=remember { vm.list}
    val noMore=remember { vm.noMore}

    // Opacity of the top bar background, 0 to 255, written by the scroll collector below.
    val alpha= remember {
        mutableIntStateOf(0)
    }

    val lazyState = rememberLazyListState()

    val activity = LocalActivity.current
    Box(Modifier
        .fillMaxSize()
        .background(CF3), Alignment.TopStart) {
        LazyColumn(Modifier.fillMaxSize(),
            state=lazyState,
            content = {
                item(key=1,contentType = 1){
                    // The 300dp header puts the banner at the top and pins the 120dp entry strip
                    // to the bottom, so the strip starts at 180dp and overlaps a 240dp carousel by
                    // 60dp.
                    Box(Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                        Alignment.TopStart){
                        // Nothing is drawn until both lists hold data, which leaves an empty 300dp
                        // block.
                        if (banners.isNotEmpty()&&entrys.isNotEmpty()){
                            // A single banner becomes a plain image, with no pager, indicator or
                            // auto-scroll.
                            if (banners.size==1){
                                val it=banners[0]
                                NetImage(
                                    url = it.pic, modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .click(enabled = it.pageType.isNotBlank(),){
                                            activity?.let { activity ->
                                                it.jump(activity)
                                            }
                                        },contentScale = ContentScale.FillWidth)
                            }
                            else{
                                FuliBanner(Modifier
                                    .fillMaxWidth()
                                    .height(240.dp), data = banners)
                            }
                            FuliEntryBanner(modifier = Modifier
                                .padding(horizontal = 11.5.dp,vertical = 0.dp)
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(120.dp)
                                .background(white,RCS12)
                            ,
                                data=entrys,
                            )
                        }
                    }
                }
                item(key=2,contentType = 2){
                    FuliSigned()
                }
                item(key=3,contentType = 3){
                    FuliActiveTitle()
                }
                items(list.size, key = {
                    10 + it
                }, contentType ={4}) {
                    // Row keys start at 10, so list rows never collide with the fixed keys 1 to 3.
                    FuliActiveItem(list[it])
                }
                item(){
                    Box(Modifier
                        .fillMaxWidth()
                        .padding(vertical = 40.dp), Alignment.Center){
                        T(I18nHelper.getStr(R.string.code_68a82256), color = c949595)
                    }
                    // The effect runs when this footer enters composition. vm.more is called each
                    // time the footer comes into view while there are at least 12 rows and noMore
                    // is false. A list shorter than 12 never asks for more.
                    if (list.size>=12&&!noMore.value){
                        LaunchedEffect(Unit) {
                            vm.more()
                        }
                    }
                }
            }
        )
        // Declared after the LazyColumn, so it draws over the list. At alpha 0 the list shows
        // through the bar.
        Box(Modifier
            .background(Color(255, 255, 255, alpha.intValue))
            .let {
                // With needStatusBar the status bar inset is added above the 48dp bar. Without it
                // the bar starts at the top edge.
                if(needStatusBar){
                    it.statusBarsPadding()
                }
                else it
            }
            .height(48.dp)
            .fillMaxWidth(), Alignment.TopStart){
            if(needBackButton){
                // Touch area is 48dp and the 16dp padding draws the icon at 16dp. Tapping finishes
                // the host activity.
                Image(painterResource(R.mipmap.back_black),null, modifier = Modifier
                    .size(48.dp)
                    .click { activity?.finish() }
                    .padding(16.dp))
            }
            T(I18nHelper.getStr(R.string.code_68a82257), 17f, c1A,Modifier.align(Alignment.Center), true)
        }
    }
    // Composed at the root of this composable, beside the Box rather than inside it.
    FuliSignRuleDialog()

    LaunchedEffect(lazyState) {
        // Emits the first item's pixel offset and whether the header is still the first visible
        // item. A new pair is emitted whenever either value changes.
        snapshotFlow { Pair(lazyState.firstVisibleItemScrollOffset, lazyState.firstVisibleItemIndex == 0) }
            .collect {
                // While the header is first, alpha follows the offset clamped to 0..255, so 100px
                // scrolled gives alpha 100. Once the header has scrolled away the bar is fully
                // opaque.
                alpha.intValue = if (it.second) it.first.coerceIn(0, 255) else 255
            }
    }
    val userinfo by UserInfoModel.instance.userInfoLiveData.observeAsState()
    // Relaunched when recomposition sees a new userinfo or tabIndex. init runs only for a non-null
    // user, and when tabGuard is set only while tabIndex is 3.
    LaunchedEffect(userinfo,tabIndex) {
        if (userinfo!=null&&(!tabGuard||tabIndex==3)){
            vm.init()
        }

    }
}

@Composable
fun FuliSigned(){
    val vm= viewModel<FuliViewModel>()
    // Same view model instance as the screen, with the objects remembered from the first
    // composition.
    val sign=remember {
        vm.sign
    }
    val signList=remember {
        vm.signList
    }
    // The 241.5dp card sits at the bottom of a 258dp box, leaving 16.5dp above it. The corner
    // image spans 7.5dp to 42dp from the top, so it overhangs the card's top edge.
    Box(Modifier
        .fillMaxWidth()
        .height(258.dp),Alignment.TopStart) {
        ConstraintLayout(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(horizontal = 11.5.dp,vertical = 0.dp)
            .fillMaxWidth()
            .height(241.5.dp)
            .background(white,RCS15)) {
            val (icon,rule,textDay,list,btnBg,btnIcon,btnTit,signTips)= createRefs()
            // Packs the button icon and title together and centers the pair across the card, using
            // each one's parent start or end link set below.
            createHorizontalChain(btnIcon, btnTit,
                chainStyle = ChainStyle.Packed)
            Image(
                painter = painterResource(R.mipmap.flt1),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icon) {
                        // The icon has no position links, so it sits at the card's top-start. Its
                        // width follows the image at a fixed 20dp height.
                        width = Dimension.wrapContent
                        height = Dimension.value(20.dp)
                    }
                    .height(20.dp)
                    .wrapContentWidth(),
                contentScale = ContentScale.FillHeight,
            )
            Image(
                painter = painterResource(R.mipmap.flsm),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .constrainAs(rule) {
                        // Linked to both the icon end and the card end, so the 18dp rule icon is
                        // centered in that gap and vertically on the icon.
                        start.linkTo(icon.end, margin = 5.dp)
                        top.linkTo(icon.top)
                        end.linkTo(parent.end, margin = 15.dp)
                        bottom.linkTo(icon.bottom)
                    }
                    .click { vm.showRule() }
            )
            // Formats the consecutive and total day counts into the localized line.
            T(
                I18nHelper.getStr1(R.string.qdts, sign.value.continueDays.toString(),sign.value.totalDays.toString()), 12.5f, c6,
                Modifier
                    .constrainAs(textDay) {
                        start.linkTo(icon.start)
                        top.linkTo(icon.bottom, margin = 8.5.dp)
                    }
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .constrainAs(list) {
                        top.linkTo(textDay.bottom, margin = 0.dp)
                    }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
            ) {
                // Each entry gets weight 1f, so the days split the row evenly; seven entries get a
                // seventh of the width each.
                signList.forEach {
                    ConstraintLayout(Modifier.weight(1f)) {
                        signDayItem(vo = it,)
                    }
                }
            }
            // A 273dp gradient button centered at the card bottom. Taps reach actionSign only
            // while today is not yet signed.
            Box(
                modifier=Modifier
                    .width(273.dp)
                    .height(52.5.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                cf9b82d, cff6831
                            )
                        ), RCS
                    )
                    .constrainAs(btnBg) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .click(enabled = !sign.value.isTodaySign){
                        vm.actionSign()
                    }
            )

            Image(
                painter = painterResource(R.mipmap.fldate),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(btnIcon) {
                        // Its bottom sits 15dp above the button bottom, and its horizontal place
                        // comes from the packed chain.
                        width = Dimension.wrapContent
                        height = Dimension.value(20.dp)
                        start.linkTo(parent.start)
                        bottom.linkTo(btnBg.bottom,15.dp)
                    }
                    .height(20.dp)
                    .wrapContentWidth(),
                contentScale = ContentScale.FillHeight,
            )
            TB(
                I18nHelper.getStr(when{
                // The label switches on isTodaySign between two strings.
                sign.value.isTodaySign->
                R.string.code_68a82265
                    else-> R.string.code_68a82266
            }), 19f, white,
                Modifier
                    .constrainAs(btnTit) {
                        end.linkTo(parent.end)
                        top.linkTo(btnIcon.top)
                        bottom.linkTo(btnIcon.bottom)
                    }
            )
            // Shown inside the button, vertically centered between 34dp below its top and 14dp
            // above its bottom.
            T(
                I18nHelper.getStr1(R.string.code_68a82249, sign.value.total), 12.5f, white,
                Modifier
                    .constrainAs(signTips){
                        start.linkTo(btnBg.start)
                        end.linkTo(btnBg.end)
                        top.linkTo(btnBg.top,34.dp)
                        bottom.linkTo(btnBg.bottom,14.dp)
                    }
            )

        }
        Image(
            painter = painterResource(R.mipmap.flhuo),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 7.5.dp,end=8.5.dp)
                .align(Alignment.TopEnd)
                .size(34.5.dp),
        )
    }
}

@Composable
fun FuliActiveTitle(){
    Box(Modifier
        .fillMaxWidth()
        .height(58.dp)
        .padding(horizontal = 11.5.dp), Alignment.TopStart){

        // Both images are pinned bottom-start. The star is shifted 73dp right and sits 2.5dp
        // higher than the title image, so its place does not follow that image's width.
        Image(
            painter = painterResource(R.mipmap.flstar),
            contentDescription = null,
            modifier = Modifier
                .padding(start=73.dp,bottom = 16.5.dp)
                .align(Alignment.BottomStart)
                .size(24.dp),
            contentScale = ContentScale.FillBounds,
        )
        Image(
            painter = painterResource(R.mipmap.flt2),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 14.dp)
                .align(Alignment.BottomStart)
                .height(20.dp)
                .wrapContentWidth(),
            contentScale = ContentScale.FillHeight,
        )
    }
}

@Composable
fun FuliActiveItem(v:ActivityInfoKt){
    val context= LocalActivity.current
    // A card is clickable only when its url is non-empty, and a tap opens that url in
    // BrowserActivity.
    val mclick=v.url.isNotEmpty()
    // The outer paddings come before click, so the side and bottom margins are not tappable, but
    // the inner 11.5dp padding is. Of 162dp, 139dp is content, and the 106.5dp image leaves 32.5dp
    // for the title.
    Box(Modifier
        .fillMaxWidth()
        .padding(horizontal = 11.5.dp)
        .padding(bottom = 10.dp)
        .height(162.dp)
        .background(
            white,
            RCS15
        )
        .click(enabled = mclick,onClick = {
            BrowserActivity.newInstance(context, v.url)
        })
        .padding(11.5.dp)
        , Alignment.TopStart) {
        T5(v.title,15.5f,c1)
        NetImage(url = v.pic,modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(106.5.dp)
            .clip(RCS15), contentScale = ContentScale.FillBounds)
    }
}

@Composable
fun FuliBanner(modifier: Modifier, data: List<FlBannerItem>) {
    val activity = LocalActivity.current
    val size = data.size

    // The pager starts at half the page count, so swipes can go a long way in either direction
    // before reaching an end.
    val infiniteCount = 9374400 * 2 // 18,748,800 ページ
    val startPage = 9374400          // 中央（9,374,400）から開始

    val pagerState = rememberPagerState(
        initialPage = startPage,
        pageCount = { infiniteCount }
    )

    if (size > 1) {
        val coroutineScope = rememberCoroutineScope()
        // Keyed on the current page, so any page change, swiped or automatic, cancels the pending
        // wait and starts a fresh 2-second timer. The carousel keeps stepping as long as each step
        // changes the page.
        LaunchedEffect(pagerState.currentPage) {
            delay(2000.toDuration(DurationUnit.MILLISECONDS)) // 2秒待機
            // The scroll runs in the composition scope, not the effect's. The page change it
            // causes restarts this effect without cancelling the scroll itself.
            coroutineScope.launch {
                scrollBannerToNextPage(pagerState, size)
            }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Two pages stay composed on each side, so neighbouring images start loading before they
        // are swiped in.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 2
        ) { index ->
            // 実データのインデックス (0, 1, 2...) に変換
            val realIndex = BannerIndexHelper.getRealIndex(size, index, startPage)
            // Indexing relies on getRealIndex returning 0 until size for any page.
            val it = data[realIndex]

            NetImage(
                url = it.pic,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .click(enabled = it.pageType.isNotBlank()) {
                        activity?.let { it1 -> it.jump(it1) }
                    },
                contentScale = ContentScale.FillWidth
            )
        }

        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 72.dp)
                .height(5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // 実ページ数に基づいたインデックス計算
            val realCurrentIndex = BannerIndexHelper.getRealIndex(size, pagerState.currentPage, startPage)
            // The current real page is drawn as a 12.5dp white pill, the others as 5dp dots.
            repeat(size) {
                if (it == realCurrentIndex) {
                    Box(modifier = Modifier
                        .padding(horizontal = 2.5.dp)
                        .width(12.5.dp)
                        .height(5.dp)
                        .background(white, RCS2)
                    )
                } else {
                    Box(modifier = Modifier
                        .padding(horizontal = 2.5.dp)
                        .size(5.dp)
                        .background(c6, CircleShape)
                    )
                }
            }
        }
    }
}

@Composable
fun FuliEntryBanner(modifier: Modifier,data:List<List<FlBannerItem>>) {
    // With no slides nothing is drawn, so the pager never gets an empty list.
    if (data.isEmpty()) return

    val context= LocalActivity.current

    val pagerState = rememberPagerState(pageCount = { data.size.coerceAtLeast(1) })

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // A 90dp pager starting 12dp down. In the screen's 120dp strip this leaves 18dp at the
        // bottom, where the indicator sits 11.5dp above the edge.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .height(90.dp)
        ) { page ->
            val currentSlide = data.getOrNull(page) ?: return@HorizontalPager

            Row(
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                currentSlide.forEach {
                    // An entry with this marker title becomes an empty weighted slot, so a short
                    // slide keeps its entries at the same width and place as a full one.
                    if(it.title=="emptyxxempty"){
                        Box(Modifier
                            .weight(1f)
                            .fillMaxHeight())
                    }else{
                        FuliEntryItem(
                            modifier = Modifier
                                .click(enabled = it.pageType.isNotBlank()){
                                    context?.let { Context -> it.jump(Context) }
                                }
                                .weight(1f), it
                        )
                    }
                }
            }
        }
        // 分页指示器
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 11.5.dp)
                .height(5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One 16dp bar per slide, colored by whether it is the pager's current page.
            repeat(data.size) {
                val selected = it == pagerState.currentPage
                Box(modifier = Modifier
                    .padding(horizontal = 2.5.dp)
                    .width(16.dp)
                    .height(5.dp)
                    .background(if (selected) cff4f5b else ce3e5e7, RCS2)
                )
            }
        }
    }
}

@Composable
fun FuliEntryItem(modifier: Modifier,slide:FlBannerItem){
    Column(
        modifier = modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A 64dp icon, a 2dp gap, then the title centered below it.
        NetImage(url = slide.pic, modifier = Modifier.size(64.dp))
        Space(dph = 2)
        T5(slide.title, 11.5f, c1,)
    }
}
