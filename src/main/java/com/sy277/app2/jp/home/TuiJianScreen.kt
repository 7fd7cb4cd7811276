/*
 * Renders a scrolling recommendation feed from the mixed item list held by TuiJianVM.
 * TuiJianScreen gets the view model, starts one load once its header tab is selected, and hands
 * the list to tuiJianContent, which picks one row composable for each item type. Section
 * composables that navigate read LocalActivity and skip the navigation when it is null. Shared
 * state lives on MainActivity: its headerTabIndex gates loading, and jumpGenre writes its tab
 * indices and cached genre to move to a category tab. Helpers split game lists into pager pages
 * and turn an end timestamp into a remaining-time label.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.jp.CF8F9FB
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.CP0
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.app1.model.main.recommend.GamePicVo
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app1.model.main.recommend.RMFLVo
import com.sy277.app1.model.main.recommend.RecommendGuideVo
import com.sy277.app1.model.main.recommend.RecommendTitleVo
import com.sy277.app1.model.main.recommend.RecommendTypeGame
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.holder.SpaceBean
import java.util.ArrayList
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app2.jp.compounent.Banner
import com.sy277.app2.jp.compounent.TW
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cMain
import com.sy277.jp.rCS2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.layout.ContentScale
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.GmControlHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.v31.vip.JPVipActivity
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.view.GameDetailFragment
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.CoroutineScope
import ui.fragment.SupportFragment
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp
import com.sy277.app1.core.view.game.LimitDiscountFragment
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextDecoration
import com.sy277.app1.AppModel
import com.sy277.jp.c9
import java.math.BigDecimal
import androidx.compose.foundation.pager.PageSize
import androidx.compose.ui.platform.LocalConfiguration
import com.sy277.app1.core.view.game.GameGuideListFragment
import com.sy277.app1.model.game.GameGuideItemVo
import androidx.compose.foundation.shape.CircleShape
import com.sy277.jp.RCS6
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import com.sy277.app.core.data.repository.splash.InitDataHelper

@Composable
fun TuiJianScreen(
    isNeedTitle : Boolean,
    idx : Int,
) {
    // headerTabIndex is read from MainActivity during composition. The LaunchedEffect below
    // restarts only when a recomposition sees a different value, so switching header tabs is what
    // can trigger the first load.
    val headerTabIndex = MainActivity.headerTabIndex
    val activity = LocalActivity.current
    val context = LocalContext.current.applicationContext as Application
    // The fixed key "tuiJian" makes every call under the same ViewModelStoreOwner share one
    // TuiJianVM. AndroidViewModelFactory needs the Application, which is why the application
    // context is cast.
    val vm: TuiJianVM = viewModel(
        key = "tuiJian",
        factory = ViewModelProvider.AndroidViewModelFactory(context),
    )
    // Load once the selected header tab is this screen (or always when idx is -1).
    LaunchedEffect(key1 = headerTabIndex) {
        // The isEmpty check stops a return to this tab from reloading data that is already
        // present. With idx == -1 the first composition loads whatever the tab index is.
        if((headerTabIndex == idx || idx == -1) && vm.items.isEmpty()){
            vm.load()
        }
    }
    // The whole feed, sticky header included, sits in one LazyColumn on the light grey page
    // background, and tuiJianContent adds its rows lazily.
    LazyColumn(modifier = Modifier.fillMaxSize().background(CF8F9FB)) {
        tuiJianContent(isNeedTitle, vm, activity)
    }
}

/**
 * Fill colour of the Divider strips that separate feed sections.
 */
private val CDivider = Color(0xFFF8F8F8)

// Genre icons paired with their genre ids.
private val genreItems = listOf(
    R.mipmap.tj_genre_ecy to 52,
    R.mipmap.tj_genre_mh to 35,
    R.mipmap.tj_genre_legend to 33,
    R.mipmap.tj_genre_xiyou to 51,
    R.mipmap.xy_wx to 42,
    R.mipmap.xy_dm to 36,
    R.mipmap.xy_js to 41,
    R.mipmap.xy_sg to 39,
)

/**
 * Adds the optional title bar, then one lazy item for each entry in vm.items. Each row looks up
 * its entry by index when it is composed. A type not matched by the when below composes nothing,
 * so that entry takes no space.
 */
fun LazyListScope.tuiJianContent(showHeader: Boolean, vm: TuiJianVM, activity: Activity?) {
    if (showHeader) {
        // stickyHeader keeps the 48dp bar, placed below the status-bar padding, pinned at the top
        // while the feed scrolls beneath it.
        stickyHeader {
            Box(Modifier.background(white).statusBarsPadding().fillMaxWidth().height(48.dp), contentAlignment = Alignment.TopStart) {
                // back button closes the hosting activity
                val back: () -> Unit = remember(activity) { { activity?.finish() } }
                Image(painterResource(R.mipmap.back_black), null, Modifier.padding(start = 6.dp).size(48.dp).click(back).padding(15.dp))
                TB(I18nHelper.getStr(R.string.tuijian), 16f, c2, Modifier.align(Alignment.Center))
            }
        }
    }
    // one row per item, chosen by the item's type
    items(vm.items.size) { i ->
        when (val it = vm.items[i]) {
            is BannerListVo -> BannerRow(it.data ?: ArrayList())
            is EnterVo -> EnterRow(it)
            is GameInfoVo -> GameItem(it, Modifier.background(white).fillMaxWidth().padding(bottom = 10.dp).padding(horizontal = 11.5.dp).height(84.dp))
            is GamePicVo -> GamePicBanner(it.vo)
            is RecommendTitleVo -> { Divider(6); SectionTitle(it.title, 38) }
            is SpaceBean -> Divider(10)
            is CP0 -> PicSection(it.data)
            is RecommendTypeGame -> TypeGameSection(it)
            is NewRecommendLimitDiscountVo -> LimitDiscountSection(it)
            is RecommendGuideVo -> GuideSection(it)
            is RMFLVo -> GenreSection(it)
        }
    }
}
/**
 * Full-width strip of the given height in dp, painted CDivider. For example, Divider(6) goes above
 * each RecommendTitleVo heading and Divider(10) stands in for a SpaceBean.
 */
@Composable private fun Divider(height: Int) { Box(Modifier.fillMaxWidth().height(height.dp).background(CDivider)) }

// Home-screen composables: the banner row and the section title with its optional "more" link.

@Composable
private fun BannerRow(list: List<BannerVo>) {
    // An empty list shows nothing instead of an empty Banner. This includes a null
    // BannerListVo.data, which tuiJianContent replaces with an empty ArrayList.
    if (list.isEmpty()) return
    val activity = LocalActivity.current
    // Both lambdas are remembered on their inputs, so Banner gets the same instances across
    // recompositions. A null pic becomes an empty image path.
    val coverForBanner = remember(list) { { index: Int -> list[index].pic.orEmpty() } }
    val jumpForBanner = remember(activity, list) {
        { index: Int ->
            val item = list.getOrNull(index)
            // getOrNull guards against an index outside the list, and a missing activity skips the
            // jump, so a stray click does nothing.
            if (item != null && activity != null) {
                item.jump(activity)
            }
        }
    }
    Banner(
        data = list,
        onImagePath = coverForBanner,
        onBannerItemClick = jumpForBanner
    )
}

/**
 * Heading row h dp tall, made of an 11.5dp inset, an 8x19dp accent bar and the title. A
 * right-aligned "more" link that calls more is added only when more is non-null.
 */
@Composable
private fun SectionTitle(
    title: String,
    h: Int,
    more: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(h.dp)
            .background(white),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(11.5.dp))
        Box(
            modifier = Modifier
                .width(8.dp)
                .height(19.dp)
                .background(
                    color = cMain,
                    shape = rCS2
                )
        )
        Spacer(modifier = Modifier.width(7.5.dp))
        TB(
            text = title,
            sp = 15.5f,
            color = c3
        )
        if (more != null) {
            // The weighted spacer pushes the link to the far end. Without a more callback the row
            // simply ends after the title text.
            Spacer(modifier = Modifier.weight(1f))
            val moreClick = remember(more) { { more() } }
            Row(
                modifier = Modifier
                    .click(moreClick)
                    .padding(horizontal = 10.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TW(
                    text = I18nHelper.getStr(R.string.gengduo),
                    sp = 12f,
                    color = c6
                )
                Spacer(modifier = Modifier.width(5.dp))
                Image(
                    painter = painterResource(id = R.mipmap.xy_right2),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp, 13.dp)
                )
            }
            Spacer(modifier = Modifier.width(1.5.dp))
        }
    }
}

/**
 * Horizontal strip of menu shortcuts built from vo.data, each a 42dp-tall icon above its title.
 * The trailing 12dp spacer balances the 12dp start padding of every entry, so the last one is not
 * flush with the edge.
 */
@Composable
private fun EnterRow(vo: EnterVo) {
    val act = LocalActivity.current
    LazyRow(
        Modifier
            .fillMaxWidth()
            .height(92.dp)
            .background(white),
    ) {
        items(vo.data.size) { i ->
            val e = vo.data[i]
            // Entry 6 (trading) is only shown when the deal feature is enabled
            if (e.menu_id != 6 || GmControlHelper().enabledDealFeature()
            ) {
                // Each entry is 54 to 80dp wide and fills the 92dp row. A null menu_id is passed
                // on as 0, which jumpEnter matches to no destination, so that tap does nothing.
                Column(
                    Modifier
                        .click {
                            if (act != null) {
                                jumpEnter(act, e.menu_id ?: 0)
                            }
                        }
                        .padding(start = 12.dp)
                        .widthIn(min = 54.dp, max = 80.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // FillHeight with only a height set lets the icon width follow the image's
                    // aspect ratio, within the column's width limits.
                    NetImage(
                        e.pic,
                        Modifier.height(42.dp),
                        contentScale = ContentScale.FillHeight,
                    )
                    Space(3)
                    T5(e.title, 12.5f, c3)
                }

            }
        }
        item {
            Spacer(Modifier.width(12.dp))
        }
    }
}

/**
 * Maps a menu id to its destination. Ids 1 to 7 each need a logged-in user and send anyone else to
 * AuthActivity, and any other id does nothing. Login state is read from UserInfoModel once per
 * tap. For example, id 4 while logged in opens the WELFARE route in JPActivity, and the same tap
 * while logged out opens AuthActivity.
 */
private fun jumpEnter(act: Activity, menuId: Int) {
    val isLogined = UserInfoModel.getInstance().isLogined()
    when (menuId) {
        1 -> {
            if (isLogined) {
                JP88VipActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

        2 -> {

            if (isLogined) {
                JPActivity.jump(PageRoutes.VIP_FULICARD, act, true)
            } else {
                AuthActivity.jump(act)
            }
        }

        3 -> {


            if (isLogined) {
                JPVipActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

        4 -> {
            if (isLogined) {
                JPActivity.jump(PageRoutes.WELFARE, act, true)
            } else {
                AuthActivity.jump(act)
            }
        }

        5 -> {
            if (isLogined) {
                // Unlike the other entries, this one leaves the native pages and loads a fixed web
                // page in BrowserActivity.
                BrowserActivity.newInstance(
                    act,
                    "https://app.example/#/welfare_form_648"
                )
            } else {
                AuthActivity.jump(act)
            }
        }

        6 -> {
            if (isLogined) {
                // Each tap starts a fresh TransactionMainFragment inside FragmentHolderActivity.
                // EnterRow shows this entry only when GmControlHelper enables the deal feature.
                FragmentHolderActivity.startFragmentInActivity(act, TransactionMainFragment())
            } else {
                AuthActivity.jump(act)
            }
        }

        7 -> {
            if (isLogined) {
                JPPlusActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

    }
}

/**
 * Full-width promotional image for a single game, inset 12dp with 10dp rounded corners. Tapping it
 * opens that game's detail fragment, identified by gameid and game_type.
 */
@Composable
private fun GamePicBanner(vo: GameInfoVo) {
    val activity = LocalActivity.current
    Column(
        modifier = Modifier.fillMaxWidth().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NetImage(
            url = vo.banner_pic,
            modifier = Modifier.fillMaxWidth()
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 10.dp)
                .click { activity?.let {
                    FragmentHolderActivity.startFragmentInActivity(
                        it,
                        GameDetailFragment.newInstance(vo.gameid, vo.game_type)
                    )
                } },
            radius = 10,
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Picture block preceded by a 10dp divider, and tapping the image runs vo's own jump. The caption
 * appears only for a non-blank title. A blank title gets a 10dp spacer instead, so the gap below
 * the image stays.
 */
@Composable
private fun PicSection(vo: TablePlaqueVo) {
    val activity = LocalActivity.current
    Column(
        modifier = Modifier.fillMaxWidth().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider(10)
        NetImage(
            url = vo.pic,
            modifier = Modifier.fillMaxWidth()
                .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 0.dp)
                .click { activity?.let {
                    vo.jump(it)
                } },
            radius = 10,
            contentScale = ContentScale.FillWidth
        )
        if (vo.title.isBlank()) {
            Spacer(Modifier.height(10.dp))
        }else{
            TW(
                vo.title, 12f, c6,
                Modifier.padding(start = 12.dp, top = 5.dp, end = 0.dp, bottom = 5.dp),
            )
        }
    }
}

// Recommended games of one type: a title, a swipeable pager of two-row game grids
// (three games per row), and a switch control when there is more than one page.
@Composable
private fun TypeGameSection(game: RecommendTypeGame) {
    // Pages are recomputed only when game.list changes. An empty list hides the whole section,
    // including its divider and title.
    val pages = remember(game.list) { game.list.toTypePages() }
    if (pages.isEmpty()) return

    // coerceAtLeast(1) keeps the page count valid for the pager, even though pages cannot be empty
    // after the early return above.
    val pagerState = rememberPagerState(pageCount = { pages.size.coerceAtLeast(1) })
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
    ) {
        Divider(6)
        // The "more" link appears only for a positive genre_id. A null param or an id of 0 passes
        // null, so the title shows no link. A tap calls jumpGenre with the id read again from
        // game.param.
        SectionTitle(
            game.title,
            48,
            game.param?.genre_id?.takeIf { it > 0 }?.let {
                { jumpGenre(game.param?.genre_id ?: 0) }
            }
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
        ) { page ->
            val pageGames = pages.getOrNull(page) ?: return@HorizontalPager
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 18.dp)
            ) {
                // Each 240dp page holds two 120dp rows of three 87dp cells. On a page of 5 games,
                // index 5 (row 1, column 2) becomes an 87dp spacer, so the other cells keep their
                // columns.
                repeat(2) { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                    ) {
                        repeat(3) { column ->
                            val index = row * 3 + column
                            if (index < pageGames.size) {
                                TypeGameCell(vo = pageGames[index])
                            } else {
                                Spacer(modifier = Modifier.width(87.dp))
                            }
                            // Weighted spacers sit only between columns 0 and 1 and between 1 and
                            // 2. They spread the three fixed-width cells across the row, so the
                            // outer cells sit against the 18dp padding.
                            if (column < 2) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
        // The switch control is shown only when there are at least two pages to cycle through.
        if (pages.size > 1) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .click {
                        scope.launch {
                            // Wraps to the first page after the last one: with 3 pages, from page
                            // 2 the next page is (2 + 1) % 3 = 0. scrollToPage jumps there without
                            // animation.
                            val nextPage = (pagerState.currentPage + 1) % pages.size
                            pagerState.scrollToPage(nextPage)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = com.sy277.app.R.mipmap.recommend_change),
                    contentDescription = null,
                    modifier = Modifier.height(14.dp),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.width(5.dp))
                TW(I18nHelper.getStr(com.sy277.app.R.string.huanyihuan), 12f, cMain)
            }
        }
        Spacer(modifier = Modifier.height(13.dp))
    }
}

private fun typeGameSectionLaunch(scope: CoroutineScope, state: PagerState, list: List<GameInfoVo>) {
    scope.launch(block = TypeGameSectionPageJob(state, list))
}

// Moves a type section's pager on to its next page of games, wrapping after the last one.
private class TypeGameSectionPageJob(
    private val state: PagerState,
    private val list: List<GameInfoVo>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pages = list.toTypePages()
        if (pages.isNotEmpty()) animatePagerToNextPage(state, pages)
    }
}

// Pages of six; the last page always holds the final six items, so it may overlap the one before.
private fun List<GameInfoVo>.toTypePages(): List<List<GameInfoVo>> {
    val size = this.size
    if (size == 0) return emptyList()
    // Up to six games make one page, and that page is the receiver list itself.
    if (size <= 6) return listOf(this)
    // This is the ceiling of size / 6. For 14 games, 14 / 6 = 2, plus 1 for the remainder, gives 3
    // pages: indices 0 to 5, then 6 to 11, then, under the last-page rule, 8 to 13. Games 8 to 11
    // therefore appear on two pages.
    val pageCount = size / 6 + (if (size % 6 > 0) 1 else 0)
    return (0 until pageCount).map { i ->
        if (i == pageCount - 1) subList(size - 6, size) else subList(i * 6, i * 6 + 6)
    }
}

/**
 * Game tile showing a 77dp icon under an 87dp rounded-corner overlay, an optional coupon badge and
 * the game name. Tapping it opens the game detail fragment.
 */
@Composable
private fun TypeGameCell(vo: GameInfoVo) {
    val activity = LocalActivity.current
    val onClick = remember(activity, vo) {
        // The labelled lambda lets the null-activity check return from the click handler alone.
        // remember, keyed on activity and vo, reuses the handler across recompositions.
        return@remember click@{
            if (activity == null) return@click
            FragmentHolderActivity.startFragmentInActivity(
                activity,
                GameDetailFragment.newInstance(vo.gameid, vo.game_type) as SupportFragment?
            )
        }
    }
    Column(
        modifier = Modifier
            .width(87.dp)
            .click(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(3.5.dp + 10.dp))
        Box(modifier = Modifier.size(87.dp)) {
            NetImage(
                url = vo.gameicon,
                modifier = Modifier
                    .size(77.dp)
                    .align(Alignment.Center),
                0,
                ContentScale.Crop
            )
            Image(
                painter = painterResource(id = R.mipmap.round_radius_hover),
                contentDescription = null,
                modifier = Modifier.size(87.dp),
                contentScale = ContentScale.FillBounds
            )
            // Only has_coupon == 1 shows the badge. Its negative offset lifts it 9.5dp above the
            // icon box, and the 13.5dp spacer above the box leaves room for it.
            if (vo.has_coupon == 1) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(0.dp, (-9.5).dp)
                        .width(54.dp)
                        .height(18.dp)
                        .background(color = cMain, shape = RoundedCornerShape(24.dp, 24.dp, 24.dp, 0.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    TW(text = I18nHelper.getStr(R.string.zengdaijingquan), fontSize = 10f, color = white, textAlign = TextAlign.Center)
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        TW(text = vo.gamename_a, fontSize = 13f, color = c3)
    }
}

@Composable
private fun LimitDiscountSection(vo: NewRecommendLimitDiscountVo) {
    // A null d or an empty game list hides the whole section, header included.
    val page = vo.d ?: return
    val list = page.list
    if (list.isEmpty()) return
    val cxt = LocalActivity.current

    // When page.title has no trailing part in parentheses, title1 keeps the localized default
    // heading and page.title is not shown.
    var title1 = I18nHelper.getStr(R.string.xianshizhekou)
    // Full-width parentheses are turned into ASCII ones first, so titles using either form are
    // split the same way.
    var text = page.title.replace("（", "(").replace("）", ")").trim()
    var title2 = ""

    // "标题(副标题)" 拆成主标题和括号内的副标题
    if (text.contains("(") && text.endsWith(")")) {
        // Splitting at the first "(" keeps the parenthesis on the subtitle: "Title(Today)" becomes
        // "Title" and "(Today)".
        val splitAt = text.indexOf("(")
        title1 = text.substring(0, splitAt)
        title2 = text.substring(splitAt)
    }

    val endTime = page.extend_endtime

    // remember keyed on the end time computes the label once per end time. The remaining time
    // shown therefore does not count down while the section stays composed.
    var limitTime = remember(endTime) { calcLimitTime(page.extend_endtime) }

    // The click opens the limit-discount list for page.param's discountEid as a string, or "0"
    // when there is none.
    val clickMore = remember(page, cxt) {
        {
            val eid = page.param?.discountEid ?: 0
            cxt?.let {
                FragmentHolderActivity.startFragmentInActivity(
                    it,
                    LimitDiscountFragment.newInstance(eid.toString())
                )
            }
            Unit
        }
    }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp, start = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧竖线
            Box(modifier = Modifier.width(3.dp).height(18.dp).background(cMain))
            Spacer(modifier = Modifier.width(4.dp))

            Row(verticalAlignment = Alignment.Bottom) {
                TB(title1, 17.sp, c2)
                if (title2.isNotEmpty()) {
                    TB(title2, 12.sp, c2);
                }
            }

            // An empty label, such as for an end time already passed, leaves out the clock icon
            // and the time text.
            if (limitTime.isNotEmpty()) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(id = R.mipmap.recommend_clock),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                TB(limitTime, 16.sp, Color(0xFFFF8811))
            }

            Spacer(modifier = Modifier.weight(1f))

            // 更多按钮
            Row(
                modifier = Modifier
                    .click(clickMore)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TW(I18nHelper.getStr(R.string.gengduo), 13.sp, c6)
                Spacer(modifier = Modifier.width(5.dp))
                Image(
                    painter = painterResource(id = R.mipmap.xy_right2),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp, 13.dp)
                )
            }

            Spacer(modifier = Modifier.width(5.dp))
        }

        // 横向滚动的游戏列表
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(top = 8.dp, bottom = 12.dp)
        ) {
            items(list.size) { idx ->
                LimitGameCell(list[idx])
            }
        }
    }
}

/**
 * Turns an end time given in seconds into a label of whole days plus a rounded-up hour count.
 * Blank, unparsable or fractional input becomes 0, because toLong rejects a plain string such as
 * "1.5". The remaining time is then negative and the result empty.
 */
private fun calcLimitTime(endtime: String): String {
    /**
     * 餘り時間的な計算
     */
    val endtimeStr = try {
        BigDecimal(endtime.ifBlank { "0" }).toPlainString().toLong()
    } catch (e: Exception) {
        0L
    } * 1000L
    val remainTimeLong = endtimeStr - System.currentTimeMillis()
    // hour is the number of whole hours left within the current day. For example, 2 days 5h 30m
    // gives hour = 5, and rest below holds the 30 minutes in milliseconds.
    val hour = (remainTimeLong % (24 * 3600 * 1000)) / (3600 * 1000)
    // 1時間未満の端数（ミリ秒）
    val rest = remainTimeLong % (3600 * 1000)
    // 23 full hours plus a partial hour round up into one more day.
    val carry = rest > 0 && hour == 23L
    // day counts whole days, plus one on a carry. For example, 1 day 23h 10m gives hour = 23 with
    // rest above zero, so day becomes 2 and no hour part follows.
    val day = remainTimeLong / (24 * 3600 * 1000) + (if (carry) 1 else 0)
    var totalTime = ""

    if (day > 0) {
        totalTime += I18nHelper.getStr1(R.string.hc_fmt_days, day)
    }

    // A partial hour rounds up: 2 days 5h 30m gives the day format with 2 and the hour format with
    // 5 + 1 = 6. When rest is 0, as for exactly 5h, no hour part is added. A negative remaining
    // time adds nothing, so the result is empty.
    if (rest > 0 && !carry) {
        totalTime += I18nHelper.getStr1(R.string.hc_fmt_hours, (hour + 1))
    }
    return totalTime
}

/**
 * Discount game tile. For a flash-sale game (is_flash() == 1) it shows the flash discount in red
 * with the regular discount struck through beside it; otherwise it shows only the regular
 * discount. The discount texts are smaller when AppModel.isCN() is false.
 */
@Composable
private fun LimitGameCell(vo: GameInfoVo) {
    val activity = LocalActivity.current
    val isFlash = vo.is_flash() == 1
    val modifier = Modifier
        .width(97.dp)
        .click {
            if (activity != null) {
                FragmentHolderActivity.startFragmentInActivity(
                    activity, GameDetailFragment.newInstance(vo.gameid, vo.game_type) as SupportFragment
                )
            }
        }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        Box(modifier = Modifier.size(77.dp), contentAlignment = Alignment.TopStart) {
            NetImage(vo.gameicon, Modifier.size(77.dp), 0, ContentScale.Crop)
            Image(painterResource(R.mipmap.round_radius_hover), null, Modifier.size(77.dp), contentScale = ContentScale.FillBounds)
        }
        Spacer(Modifier.height(5.dp))
        TW(vo.gamename_a, fontSize = 12f, color = c3, modifier = Modifier.widthIn(max = 78.dp))
        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            TB(if (isFlash) vo.flashDiscountStr() else vo.discountStr(), fontSize = if (AppModel.isCN()) 14f else 11.5f, color = Color(0xFFFF2626))
            if (isFlash) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(vo.discountStr(), color = c9, textDecoration = TextDecoration.LineThrough, fontSize = if (AppModel.isCN()) 11.sp else 8.5.sp, maxLines = 1)
            }
        }
    }
}

/**
 * Carousel of guide cards, with fixed 293dp pages that each centre a 265dp card, under a title
 * whose "more" link opens GameGuideListFragment. A null or empty list hides the section.
 */
@Composable
private fun GuideSection(vo: RecommendGuideVo) {
    val list = vo.list ?: return
    if (list.isEmpty()) return
    val activity = LocalActivity.current

    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { list.size.coerceAtLeast(1) }
    )
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // On a 393dp-wide screen the end padding is (393 - 293) / 2 = 50dp. Screens narrower than
    // 293dp get no end padding.
    val pageWidthDp = 293
    // end padding lets the following page peek in beside the fixed-width page
    val peekDp = ((screenWidthDp - pageWidthDp) / 2f).coerceAtLeast(0f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
    ) {
        SectionTitle(I18nHelper.getStr(com.sy277.app.R.string.youxigonglue), 30) {
            if (activity!= null) {
                FragmentHolderActivity.startFragmentInActivity(activity,GameGuideListFragment())
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp),
            contentPadding = PaddingValues(start = 0.dp, end = peekDp.dp, top = 0.dp, bottom =0.dp),
            pageSize = PageSize.Fixed(pageWidthDp.dp)
        ) { page ->
            val item = list.getOrNull(page) ?: return@HorizontalPager
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                GuideCard(item)
            }
        }

    }
}

// Guide card with a picture, a title and a byline; tapping the card opens the guide page in the browser.
@Composable
private fun GuideCard(vo: GameGuideItemVo) {
    val activity = LocalActivity.current
    Box(
        modifier = Modifier
            .size(265.dp, 260.dp)
            .click {
                // Auth is read at tap time, not at composition. With no auth info the page opens
                // with uid 0 and an empty token. news_id, uid and token are appended to the page
                // address as query parameters.
                val info = UserInfoModel.getInstance().getUserAuth()
                val uid = info?.uid ?: 0
                val token = info?.token ?: ""
                val url = "https://mobile.example/index.php/Index/view/?id=${
                    vo.news_id}&uid=$uid&token=$token"
                activity?.let { BrowserActivity.newInstance(it, url) }
            }
    ) {
        Image(
            painter = painterResource(R.mipmap.xy_guide_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 6.dp, end = 6.dp, top = 5.dp, bottom = 6.dp)
        ) {
            Spacer(modifier = Modifier.height(7.5.dp))
            NetImage(
                url = vo.pic,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(238.dp, 134.dp),
                radius = 10,
                contentScale = ContentScale.Crop,
            )
            Column(modifier = Modifier.padding(horizontal = 7.5.dp)) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(40.dp, 18.dp)
                            .background(Color(0xffe5573e), shape = RCS6),
                        contentAlignment = Alignment.Center
                    ) {
                        TW(
                            text = I18nHelper.getStr(R.string.gonglue),
                            fontSize = 11.5f,
                            color = white
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                    TB(
                        text = vo.title,
                        fontSize = 13.5f,
                        color = c3,
                        modifier = Modifier.weight(1f)
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                TW(text = vo.title2, fontSize = 11.5f, color = c6, maxLines = 2)
                // The weighted spacer takes the height left in the column, pushing the author row
                // below it downwards.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
                    Image(
                        painter = painterResource(R.mipmap.ic_user_login),
                        contentDescription = null,
                        modifier = Modifier
                            .size(19.dp)
                            .clip(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    TW(text = vo.xiaobian, fontSize = 11.5f, color = c3)
                }
            }
        }
    }
}

/**
 * Category block whose title link calls jumpGenre(0). Below it is a horizontally scrolling row of
 * the genreItems icons, each filling the 125dp row height. Tapping an icon calls jumpGenre with
 * the genre id paired with it.
 */
@Composable
private fun GenreSection(vo: RMFLVo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(vo.title, 32) { jumpGenre(0) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(125.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(11.5.dp))
            genreItems.forEachIndexed { index, item ->
                val (resId, genreId) = item
                val modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .click { jumpGenre(genreId) }
                Image(
                    painter = painterResource(resId),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = ContentScale.FillHeight
                )
                // Icons are separated by 9dp gaps. The last icon gets 11.5dp, so both ends of the
                // row match the leading spacer.
                Spacer(Modifier.width(if (index == genreItems.lastIndex) 11.5.dp else 9.dp))
            }
        }
        Spacer(Modifier.height(30.dp))
    }
}

// Opens the "fenlei" header tab (first tab if missing) on the first bottom tab and caches the genre to show.
fun jumpGenre(id: Int) {
    // The tab is found by its position in the current value of InitDataHelper.menuFlow, so the
    // result depends on the menu loaded at the moment of the call.
    val menu = InitDataHelper.menuFlow.value
    var tabIndex = 0
    if (menu != null) {
        val idx = menu.indexOfFirst { it.typeName == "fenlei" }
        if (idx >= 0) tabIndex = idx
    }
    // All three writes go to shared state on MainActivity. The genre id is cached before the
    // header and bottom tab indices change. The id passed may be 0, as GenreSection's "more" link
    // does.
    MainActivity.cacheGenreJump(id)
    MainActivity.headerTabIndex = tabIndex
    MainActivity.bottomTabIndex = 0
}
