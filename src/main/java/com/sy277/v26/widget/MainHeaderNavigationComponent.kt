/*
 * These composables draw a home header: a search pill with rotating keyword suggestions, download
 * and message buttons with an unread badge, and a horizontally scrolling row of tabs.
 * MainHeaderNavigationComponent places these pieces in a ConstraintLayout. It reports button taps
 * as string routes through onTab and tab choices as index and item through onPageChange.
 * CustomTabs records each tab's measured width, and whenever selected changes it uses those widths
 * to scroll the chosen tab toward the row's center. The two vertical scrolling boxes make an
 * endless loop: a pager of Integer.MAX_VALUE pages starts near its middle, maps each page to page
 * modulo list size, and advances itself every two seconds.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.em
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.graphics.toColorInt
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.app.core.data.model.core.ExtendItem
import com.sy277.app.core.data.model.core.HeaderInfo
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app1.AppModel
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS15
import com.sy277.jp.c6
import com.sy277.jp.white
import com.sy277.jp.ext.click
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * selected is an index into menu, and ht supplies optional colors and remote icon URLs; when ht is
 * null, the built-in colors and icons are used and the header background is white.
 */
@Composable
fun MainHeaderNavigationComponent(
    selected: Int,
    ht: HeaderInfo?,
    menu: List<ExtendItem>,
    onTab: (String) -> Unit,
    onPageChange: (Int, ExtendItem) -> Unit
) {
    // toColorInt throws IllegalArgumentException for a string it cannot parse. The #222222
    // fallback applies when ht or defaultColor is null or the string cannot be parsed.
    val cN = Color(runCatching { (ht?.defaultColor ?: "#222222").toColorInt() }.getOrNull() ?: "#222222".toColorInt())
    // remember keeps whatever object messageCount returns on the first composition, and the badge
    // reads .value on that same object on every recomposition.
    val msgCount = remember { HeaderNavigationLayout.messageCount }
    val searchLabel = remember { HeaderNavigationLayout.searchText }
    // Falls back to R.color.main when ht, selectedColor or the parsed value is missing, so a
    // malformed color string never reaches Color().
    val cS = ht?.selectedColor?.let {
        runCatching { it.toColorInt() }.getOrNull()?.let { c -> Color(c) }
    } ?: colorResource(R.color.main)
    // 87dp total height: the 34dp search pill sits 4dp from the top, and the 48dp tab row is
    // anchored to the bottom beneath it.
    Box(
        Modifier
            .fillMaxWidth()
            .height(87.dp)
            .background(if (ht != null) Color.Transparent else Color.White)
    ) {
        ConstraintLayout(Modifier.fillMaxSize()) {
            // b1 is the pill background, b2 the download column, b3 the message column and b4 the
            // badge; the pill's end links to b2, so the pill stretches or shrinks with the space
            // left of the buttons.
            val (b1, b2, b3, b4) = createRefs()
            Box(
                Modifier
                    .height(34.dp)
                    .background(colorResource(R.color.ce), RCS15)
                    .constrainAs(b1) {
                        start.linkTo(parent.start, 12.dp)
                        end.linkTo(b2.start, 10.dp)
                        top.linkTo(parent.top, 4.dp)
                        width = Dimension.fillToConstraints
                    }
            )
            // The icon starts 12dp into the pill, which begins 12dp from the edge, so it spans
            // 24dp to 40dp and is centered vertically in the pill.
            Image(
                painterResource(R.mipmap.ic_search_header_gray),
                null,
                Modifier.size(16.dp).constrainAs(createRef()) {
                    start.linkTo(b1.start, 12.dp)
                    top.linkTo(b1.top)
                    bottom.linkTo(b1.bottom)
                }
            )
            // Starts at 40dp, exactly where the search icon ends, and stops 20dp before the
            // download button, 10dp inside the pill's own end, so scrolling text stays within the
            // pill.
            VerticalScrollingSearchBox(
                searchLabel,
                Modifier.height(34.dp).constrainAs(createRef()) {
                    start.linkTo(parent.start, 40.dp)
                    end.linkTo(b2.start, 20.dp)
                    top.linkTo(parent.top, 4.dp)
                    width = Dimension.fillToConstraints
                },
                {
                    // The tapped keyword is stored in AppModel.searchText before the "search"
                    // route fires.
                    AppModel.searchText = it
                    onTab("search")
                }
            )
            Column(
                Modifier.width(35.dp)
                    .wrapContentHeight()
                    .constrainAs(b2) {
                        top.linkTo(b1.top)
                        bottom.linkTo(b1.bottom)
                        // Download and message columns are each 35dp wide; download sits 50dp from
                        // the right edge and message fills the space between it and a 10dp right
                        // margin.
                        end.linkTo(parent.end, 50.dp)
                    }.click {
                        onTab("download")
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A remote icon is used only when xzBg starts with "http"; any other value,
                // including null, falls back to the bundled drawable.
                if (ht?.xzBg != null && ht.xzBg.startsWith("http")) {
                    AsyncImage(ht.xzBg, null, Modifier.size(20.dp))
                } else {
                    Image(
                        painterResource(R.mipmap.download_new),
                        null,
                        Modifier.size(20.dp)
                    )
                }
                // Text labels appear under the icons only in the Chinese locale; other locales
                // show icons alone.
                if (I18nHelper.isZh()) {
                    T(I18nHelper.getStr(R.string.hc_download), 10f, cN, Modifier)
                }
            }
            Column(
                Modifier
                    .width(35.dp)
                    .wrapContentHeight()
                    .click {
                        onTab("message")
                    }
                    .constrainAs(b3) {
                        start.linkTo(b2.end)
                        top.linkTo(b1.top)
                        bottom.linkTo(b1.bottom)
                        end.linkTo(parent.end, 10.dp)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same rule as the download icon: only an "http" value for newsBg loads remotely.
                if (ht?.newsBg != null && ht.newsBg.startsWith("http")) {
                    AsyncImage(ht.newsBg, null, Modifier.size(20.dp))
                } else {
                    Image(
                        painterResource(R.mipmap.message_new),
                        null,
                        Modifier.size(20.dp)
                    )
                }
                if (I18nHelper.isZh()) {
                    T(I18nHelper.getStr(R.string.code_68a82378), 10f, cN, Modifier)
                }
            }
            // The badge is composed only for a positive count; it is pinned 6dp from the right
            // edge and top-aligned with the pill, so it overlaps the message icon's corner.
            if (msgCount.value > 0) {
                Box(
                    Modifier
                        .size(17.dp)
                        .background(Color(0xFFEE0000), CircleShape)
                        .constrainAs(b4) {
                            top.linkTo(b1.top)
                            end.linkTo(parent.end, 6.dp)
                        }
                ) {
                    T(
                        msgCount.value.toString(),
                        12f,
                        white,
                        Modifier.align(Alignment.Center)
                    )
                }
            }
            val tabsRef = createRef()
            CustomTabs(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 6.dp)
                    .constrainAs(tabsRef) {
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    },
                tabs = menu,
                selected = selected,
                cS = cS,
                cN = cN,
                onPageChange = onPageChange
            )
        }
    }
    // Keyed on menu.size, so the first tab is reported on first composition and again whenever the
    // number of menu items changes; an empty menu reports nothing.
    LaunchedEffect(menu.size) {
        if (menu.isNotEmpty()) {
            onPageChange(0, menu[0])
        }
    }
}

/**
 * Each tab renders as text or a remote image with a small indicator bar, and its width is stored
 * by index for the centering scroll.
 */
@Composable
fun CustomTabs(
    modifier: Modifier,
    tabs: List<ExtendItem>,
    selected: Int,
    cS: Color,
    cN: Color,
    onPageChange: (Int, ExtendItem) -> Unit
) {
    // Until xrfl emits, the tab with idValue 16217 is treated as hidden because the initial value
    // is false.
    val isVisibility = InitDataHelper.xrfl.collectAsStateWithLifecycle(false)
    val screenWidth = remember { mutableIntStateOf(0) }
    // 创建 ScrollState
    val scrollState = androidx.compose.foundation.rememberScrollState()
    // Keys are indices into tabs; a tab that was never laid out has no entry and counts as width 0
    // in the scroll sum.
    val tabWidths = remember { mutableStateMapOf<Int, Int>() }
    Box(modifier.onSizeChanged { screenWidth.intValue = it.width }) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(scrollState), // 添加水平滚动
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEachIndexed { index, item ->
                val isSelected = selected == index
                // If the gated tab is selected while hidden, the selection is sent back to the
                // first tab during composition.
                if (isSelected && isVisibility.value.not() && item.idValue == 16217) {
                    onPageChange(0, tabs[0])
                }
                if (item.idValue != 16217 || isVisibility.value) {
                    Column(
                        Modifier.fillMaxHeight()
                            .onSizeChanged {
                                // onSizeChanged comes before padding, so the recorded width
                                // includes the 7dp padding on each side.
                                tabWidths[index] = it.width
                            }
                            .padding(horizontal = 7.dp)
                            .click(!isSelected) {
                                onPageChange(index, item)
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        if (item.pic.isEmpty()) {
                            // The tab with idValue 16984 ignores its title and shows a localized
                            // string instead; other titles are trimmed, and null becomes empty.
                            val title = if (item.idValue == 16984) {
                                I18nHelper.getStr(R.string.yunyouxi)
                            } else {
                                (item.title ?: "").trim()
                            }
                            Text(
                                title,
                                modifier = Modifier.wrapContentSize(),
                                color = if (isSelected) cS else cN,
                                fontSize = 17.sp,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                lineHeight = 1.em
                            )
                        } else {
                            // Images are scaled to a fixed 28dp height, and the width follows the
                            // image's aspect ratio.
                            AsyncImage(
                                item.pic ?: "",
                                null,
                                Modifier.height(28.dp)
                                    .wrapContentWidth(),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                        // The 20x5dp bar is always laid out and only filled when selected, so
                        // switching tabs does not change tab heights.
                        Box(
                            Modifier
                                .padding(top = 2.dp)
                                .width(20.dp)
                                .height(5.dp)
                                .then(if (isSelected) Modifier.background(cS, CircleShape) else Modifier)
                        )
                    }
                }
            }
        }
    }
    // Example: widths [80,100,120], row width 360, selected 2: scrollTo=180 and
    // centerPosition=180-60=120, so the row scrolls to 60 and the tab spans 120 to 240, centered.
    // With selected 1, scrollTo=80 is less than 130, so the row stays at 0.
    LaunchedEffect(selected) {
        val currentIndex = selected
        val scrollTo = if (currentIndex > 0) {
            (0..<currentIndex).sumOf { tabWidths[it] ?: 0 }
        } else {
            0
        }
        val currentWidth = tabWidths[currentIndex] ?: 0
        val centerX = screenWidth.intValue / 2
        val itemCenterX = currentWidth / 2
        val centerPosition = centerX - itemCenterX
        if (scrollTo < centerPosition) {
            scrollState.animateScrollTo(0)
        } else {
            scrollState.animateScrollTo(scrollTo - centerPosition)
        }
    }
}

/**
 * Shows one keyword at a time in an endless vertical loop, and a tap passes the keyword currently
 * shown.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VerticalScrollingSearchBox(
    keywords: List<String>,
    modifier: Modifier = Modifier,
    onSearchClick: (String) -> Unit
) {
    // Returning on an empty list also keeps the modulo operations below from dividing by zero.
    if (keywords.isEmpty()) return
    // 定义一个大的初始页码，这样可以支持向上滑
    val initialPage = 1_073_741_823 - (1_073_741_823 % keywords.size) // 最大值一半的模
    val pagerState =
        rememberPagerState(initialPage = initialPage, pageCount = { Integer.MAX_VALUE })

    // 自动滚动逻辑
    LaunchedEffect(pagerState) {
        // animateScrollToPage suspends until the animation finishes, so each step takes two
        // seconds plus the animation; the loop stops only when the effect leaves composition.
        while (true) {
            // 延迟滚动，可根据需要调整滚动间隔
            delay(2000.milliseconds)
            // 向向上滑动
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }

    Row(
        modifier
            .click {
                // currentPage is read at tap time, so the keyword sent matches the page currently
                // settled in view.
                onSearchClick(keywords[pagerState.currentPage % keywords.size])
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Dragging is allowed, and the start page near the middle leaves room to scroll up as well
        // as down.
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .padding(start = 4.dp)
                .fillMaxSize(),
            userScrollEnabled = true
        ) { page ->
            Box(Modifier.fillMaxSize(), Alignment.CenterStart) {
                Text(
                    text = keywords[page % keywords.size],
                    color = c6,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Works like the search box, but the caller renders each item through content and users cannot
 * drag the pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> VerticalScrollingBox(
    list: List<T>,
    content: @Composable (T) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing and avoids a modulo by zero.
    if (list.isEmpty()) return
    // 定义一个大的初始页码，这样可以支持向上滑
    val initialPage = 1_073_741_823 - (1_073_741_823 % list.size) // 最大值一半的模
    val pagerState =
        rememberPagerState(initialPage = initialPage, pageCount = { Integer.MAX_VALUE })

    // 自动滚动逻辑
    LaunchedEffect(pagerState) {
        while (true) {
            // 延迟滚动，可根据需要调整滚动间隔
            delay(2000.milliseconds)
            // 向向上滑动
            pagerState.animateScrollToPage(pagerState.currentPage + 1)
        }
    }

    // userScrollEnabled is false, so only the two-second timer moves the pager.
    VerticalPager(
        state = pagerState,
        modifier = modifier,
        userScrollEnabled = false
    ) { page ->
        content(list[page % list.size])
    }
}
