/*
 * Builds a new-games home page as one LazyColumn fed by XinYouVM: an optional sticky title bar, a
 * banner, three entry images, a horizontally scrolling hot strip, ad images, three dated game
 * lists and a favourite-games list. Each section appears only when its data is non-empty, reading
 * the view model's holders that remember captured on first composition. Loading runs in a
 * LaunchedEffect keyed on MainActivity.headerTabIndex, which calls initData and then xinyou. The
 * helper composables below draw section titles, list rows, strip cards, the entry row and the
 * banner. Clicks go to GameDetailFragment through FragmentHolderActivity, to JPActivity routes, to
 * AuthActivity, or to an item's own jump.
 */
package com.sy277.app2.jp.home.xinyou

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.compounent.Banner
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cF8F9FB
import com.sy277.jp.cFF4828
import com.sy277.jp.cMain
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click
import com.sy277.jp.grayF8
import com.sy277.jp.rCS10B
import com.sy277.jp.rCS14B
import com.sy277.jp.rCS2
import com.sy277.jp.rCS22
import com.sy277.jp.white
import ui.fragment.SupportFragment

@Composable
fun XinYouScreen(isNeedTitle: Boolean, idx: Int) {
    // Read once per composition and used as the effect key, so loading restarts only when a
    // recomposition sees a different tab index.
    val headerCurrentIndex = MainActivity.headerTabIndex
    val activity = LocalActivity.current
    val vm: XinYouVM = viewModel()
    // remember keeps the first references handed out by the view model; later reads of .value and
    // of the lists go through these same objects, so the view model must update them in place
    // rather than replace them.
    val data = remember {
        vm.data
    }
    val listState: LazyListState = rememberLazyListState()
    val list = remember { vm.list }
    val list1 = remember { vm.list1 }
    val list2 = remember { vm.list2 }
    val title = remember { vm.title }
    val title1 = remember { vm.title1 }
    val title2 = remember { vm.title2 }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        state = listState,
    ) {
        // The header sticks to the top only when isNeedTitle is true; a host that supplies its own
        // title passes false.
        if (isNeedTitle) stickyHeader {
            Box(
                Modifier
                    .background(color = white)
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                // Modifier order sets the hit area and the icon separately: 48dp is the clickable
                // box and the inner 15dp padding leaves an 18dp icon, placed 6dp from the start
                // edge.
                Image(
                    painterResource(R.mipmap.back_black),
                    null,
                    Modifier
                        .padding(start = 6.dp)
                        .size(48.dp)
                        .click {
                            // LocalActivity may be null, in which case the back arrow does
                            // nothing.
                            activity?.finish()
                        }
                        .padding(15.dp),
                )
                TB(
                    text = I18nHelper.getStr(R.string.hc_new_game),
                    fontSize = 16f,
                    color = c2,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
        // The minimum height of 242dp reserves the banner's space while sliderList1 is null or
        // empty, so the rows below do not shift when banners arrive.
        item("banner", "banner") {
            Box(
                Modifier
                    .fillMaxWidth()
                    .requiredHeightIn(min = 242.dp)
                    .wrapContentHeight()
            ) {
                // A copy of the list is handed to IndexBanner; a null or empty slider list leaves
                // the reserved box blank.
                data.value?.sliderList1?.takeIf { it.isNotEmpty() }?.let { banners ->
                    IndexBanner(banners.toMutableList(), activity)
                }
            }
        }
        item("enter", "enter") {
            IndexXinYouEnter()
        }
        // Both the title and the strip depend on this check, so an empty hot list removes the
        // whole section, not just its cards.
        if (!data.value?.xinYou?.list.isNullOrEmpty()) {
            item("t1", "title") { XyItemTitle(I18nHelper.getStr(R.string.jinri_shoufa_hot)) }
            item("xy", "xy") {
                XytjItems(data.value?.xinYou?.list?.toMutableList() ?: mutableListOf())
            }
        }
        if (!data.value?.cp?.pos1.isNullOrEmpty()) {
            item("ad", "ad") {
                Column(
                    Modifier
                        .background(cF8F9FB)
                        .padding(horizontal = 11.5.dp, vertical = 10.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Only pictures that are non-blank and start with "http" are drawn; any other
                    // entry is skipped with no placeholder, and the 10dp spacing applies only
                    // between drawn images.
                    data.value?.cp?.pos1?.forEach { vo ->
                        if (vo.pic.isNotBlank() && vo.pic.startsWith("http"))
                            NetImage(
                                vo.pic,
                                Modifier
                                    .click {
                                        activity?.let {
                                            // jump needs an Activity, so with no activity the tap
                                            // is ignored.
                                            vo.jump(activity)
                                        }
                                    }
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                            )
                    }
                }
            }
        }

        if (list.isNotEmpty()) {
            item("t2", "title") {
                // A blank title from the view model falls back to the string resource, so the
                // section never shows an empty heading.
                if (title.value.isNotBlank()) XyItemTitle(title.value)
                else XyItemTitle(I18nHelper.getStr(R.string.jinrishoufa))
            }
            // Keys are built from positions, e.g. "xyg1_0", "xyg1_1"; the prefixes xyg1_, xyg11_,
            // xyg12_ and xyg2_ keep keys unique across the four lists that share this column.
            // Because keys follow the index, remembered row state stays with the position, not the
            // game.
            items(
                list.size,
                key = { "xyg1_${it}" },
                contentType = { "g" },
            ) {
                XyGameItem(list[it])
            }
        }
        if (list1.isNotEmpty()) {
            item("t21", "title") {
                // A 10dp band above the title separates this list from the one before; the first
                // dated list has no such band.
                Box(
                    Modifier
                        .background(cF8F9FB)
                        .fillMaxWidth()
                        .height(10.dp)
                )
                if (title1.value.isNotBlank()) XyItemTitle(title1.value)
                else XyItemTitle(I18nHelper.getStr(R.string.zuorishoufa))
            }
            items(
                list1.size,
                key = { "xyg11_${it}" },
                contentType = { "g" },
            ) {
                XyGameItem(list1[it])
            }
        }
        if (list2.isNotEmpty()) {
            item("t22", "title") {
                Box(
                    Modifier
                        .background(cF8F9FB)
                        .fillMaxWidth()
                        .height(10.dp)
                )
                if (title2.value.isNotBlank()) XyItemTitle(title2.value)
                else XyItemTitle(I18nHelper.getStr(R.string.qianrishoufa))
            }
            items(
                list2.size,
                key = { "xyg12_${it}" },
                contentType = { "g" },
            ) {
                XyGameItem(list2[it])
            }
        }
        // This divider has no key and is always emitted, even when every section above it is
        // empty.
        item {
            Box(
                Modifier
                    .background(grayF8)
                    .fillMaxWidth()
                    .height(10.dp)
            )
        }
        if (!data.value?.reYou?.list.isNullOrEmpty()) {
            item("t3", "title") {
                XyItemTitle(I18nHelper.getStr(R.string.wodediyixi))
            }
            // A null list gives a count of 0, and a null element is skipped without drawing a row.
            items(data.value?.reYou?.list?.size ?: 0, key = { "xyg2_${it}" }, contentType = { "g" }) {
                val vo: GameInfoVo? = data.value?.reYou?.list?.get(it)
                if (vo != null) {XyGameItem(vo)}
            }
        }
        item {Spacer(Modifier.height(20.dp))}
    }
    // Load when this screen's tab is the selected header tab; idx == -1 always loads
    LaunchedEffect(key1 = headerCurrentIndex) {
        if (headerCurrentIndex == idx || idx == -1) {
            // The two calls always run in this order, and they run again each time the selected
            // tab changes back to this index.
            vm.initData()
            vm.xinyou()
        }
    }
}

/**
 * Draws a 38dp white section header: an 8dp by 18dp bar in cMain, using shape rCS2, followed 7.5dp
 * later by the bold title.
 */
@Composable
fun XyItemTitle(title: String) {
    Row(
        modifier = Modifier
            .background(white)
            .fillMaxWidth()
            .height(38.dp)
            .padding(start = 11.5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .width(8.dp)
                .height(18.dp)
                .background(cMain, rCS2)
        )
        TB(
            text = title,
            fontSize = 15.5f,
            color = c3,
            modifier = Modifier
                .padding(start = 7.5.dp)
        )
    }
}

/**
 * The bottom padding comes before height(84.dp), so each row takes 94dp: 84dp of GameItem plus a
 * 10dp white gap under it.
 */
@Composable
fun XyGameItem(vo: GameInfoVo) {
    GameItem(
        vo,
        Modifier
            .background(white)
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .padding(horizontal = 11.5.dp)
            .height(84.dp)
    )
}

/**
 * Lays out the cards in a horizontally scrolling strip 162dp high with a 16dp spacer before each
 * card and after the last; for three 102dp cards the content is 16 + 3 × (102 + 16) = 370dp wide.
 * The 10dp bottom padding sits outside the white background.
 */
@Composable
fun XytjItems(g: MutableList<GameInfoVo>) {
    val x = rememberScrollState()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(162.dp)
            .background(white)
            .horizontalScroll(x),
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.size(16.dp))
        g.forEachIndexed { index, vo ->
            XytjChildItem(index, vo)
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

@Composable
fun XytjChildItem(idx: Int, vo: GameInfoVo) {
    // The gradient's end colour cycles every three cards by position; for example index 4 gives 4
    // % 3 = 1 and the second colour, and any index divisible by 3 takes the else branch.
    val bgColor: List<Color> = when (idx % 3) {
        1 -> {
            listOf(white, Color(0xFFF3F3F3))
        }
        2 -> {
            listOf(white, Color(0xFFE5FCFF))
        }
        else -> {
            listOf(white, Color(0xFFFFE2E2))
        }
    }
    val context = LocalContext.current
    Column(
        Modifier
            .fillMaxHeight()
            .width(102.dp)
            .background(Brush.verticalGradient(bgColor), rCS14B)
            .click {
                // The card opens the game detail page for its gameid and game_type inside
                // FragmentHolderActivity.
                FragmentHolderActivity.startFragmentInActivity(
                    context,
                    GameDetailFragment.newInstance(vo.gameid, vo.game_type, false) as SupportFragment?
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            Modifier
                .wrapContentSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0x66FFBFBF),
                            Color(0x66FFEAEA)
                        )
                    ), shape = rCS22
                ), verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.jp_xy_huo), null,
                Modifier
                    .width(13.5.dp)
                    .height(17.dp),
            )
            // playCountStr is preferred when non-null, otherwise play_count is shown; both get a
            // "w" suffix, so a null playCountStr with play_count 12 shows "12w".
            T5("${vo.playCountStr ?: vo.play_count}w", 11.5f, cFF4828)
            T5(I18nHelper.getStr(R.string.code_68a82221), 10f, c3)
        }

        NetImage(
            vo.gameicon,
            Modifier
                .padding(top = 6.5.dp, bottom = 3.5.dp)
                .size(71.dp)
        )

        // The name is capped at 90dp and clipped with no ellipsis, which keeps it inside the 102dp
        // card.
        T5(
            vo.gamename_a,
            13.5f,
            c3,
            modifier = Modifier
                .widthIn(min = 0.dp, max = 90.dp),
            overflow = TextOverflow.Clip,
        )
        Row(
            Modifier
                .padding(top = 3.5.dp)
                .wrapContentWidth()
                .height(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .width(40.dp)
                    .height(20.dp)
            ) {
                Image(
                    painterResource(R.drawable.jp_xy_zk), null,
                    Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // The discount text is drawn over a badge image stretched with FillBounds to
                // exactly 40dp by 20dp.
                T5(
                    text = vo.discountStr(),
                    fontSize = 10f,
                    color = white,
                )
            }

            Box(
                Modifier
                    .padding(start = 6.dp)
                    .width(30.dp)
                    .height(20.dp)
                    .border(0.5.dp, c6, rCS2),
                contentAlignment = Alignment.Center,
            ) {
                // Only the first genre is shown; an empty genre list gives an empty string instead
                // of an exception, leaving just the outlined box.
                T(
                    text = vo.genreStr1.getOrElse(0) { "" }, fontSize = 10f, color = c6
                )
            }
        }
    }
}

/**
 * Shows three entry images in a centered row. Backgrounds stack by modifier order: a 75dp cF8F9FB
 * band, of which the bottom 10dp stays visible, then a 65dp white area shaped by rCS10B, with the
 * images starting 17dp below its top.
 */
@Composable
fun IndexXinYouEnter() {
    val context = LocalContext.current
    Row(
        Modifier
            .fillMaxWidth()
            .background(cF8F9FB)
            .height(75.dp)
            .padding(bottom = 10.dp)
            .background(white, rCS10B)
            .padding(top = 17.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painterResource(R.mipmap.jp_xy_yg),
            null,
            Modifier
                .height(34.dp)
                .wrapContentWidth()
                .click {
                    // The reservation entry requires a signed-in user; otherwise the tap opens
                    // AuthActivity instead of the route.
                    if (UserInfoModel.getInstance().isLogined)
                        JPActivity.jump(PageRoutes.XY_YUYUE, context, true)
                    else AuthActivity.jump(context)
                }, contentScale = ContentScale.FillHeight
        )
        Image(
            painterResource(R.mipmap.jp_xy_wq),
            null,
            Modifier
                .height(34.dp)
                .padding(horizontal = 18.dp)
                .wrapContentWidth()
                .click {
                    // The past-releases and customer-service entries open without a login check.
                    JPActivity.jump(PageRoutes.XY_WANGQI, context, false)
                }, contentScale = ContentScale.FillHeight
        )
        Image(
            painterResource(R.mipmap.jp_xy_server),
            null,
            Modifier
                .height(34.dp)
                .wrapContentWidth()
                .click {
                    JPActivity.jump(PageRoutes.ZXKF, context, false)
                }, contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * Passes the banners to Banner with a lambda that maps an index to its picture, and handles taps
 * through the item's jump.
 */
@Composable
fun IndexBanner(list: MutableList<BannerVo>, ax: Activity?) {
    Banner(list,
        { list[it].pic }
    ) {
        // getOrNull makes a tap on an index outside the list a no-op, and a null activity also
        // skips the jump.
        list.getOrNull(it)?.let { b ->
            if (ax != null) b.jump(ax)
        }
    }
}
