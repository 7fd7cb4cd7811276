/*
 * Carousel composables built on HorizontalPager that imitate endless scrolling. They give the
 * pager a very large page count, start it in the middle, and map each virtual page back to a data
 * position through BannerIndexHelper.calculateActualIndex. GameBanner draws BannerVo items with
 * GameBannerItem, while the generic Banner hands drawing to BannerPage together with an image-path
 * callback. In both, a LaunchedEffect keyed on the current page restarts on every page change, so
 * each swipe or automatic move resets the wait before BannerAutoScroll is called again.
 * HorizontalPagerIndicator draws one dot per real item and highlights the dot mapped from the
 * pager's current page.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.RCS
import com.sy277.jp.white
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * banner轮播图组件
 *
 * @param modifier Modifier
 * @param data 数据源
 * @param ratio 原始比例
 * @param contentScale 内容尺寸填充模式
 * @param isShowPagerIndicator 是否显示指示器
 * @param pagerIndicatorModifier 指示器修饰符
 * @param activeColor 指示点选中的颜色
 * @param inactiveColor 指示点未选中的颜色
 * @param isLoopBanner 是否自动轮播
 * @param loopDelay 自动轮播的延迟(第一次轮播的延迟)ms
 * @param loopPeriod 自动轮播的周期(每次轮播的周期)ms
 */
@Composable
fun GameBanner(
    data: List<BannerVo>,
    modifier: Modifier = Modifier,
    ratio: Float = 1.3699187f,
    contentScale: ContentScale = ContentScale.FillBounds,
    isShowPagerIndicator: Boolean = true,
    pagerIndicatorModifier: Modifier = Modifier,
    activeColor: Color = white,
    inactiveColor: Color = Color(0xFFA8A6A6),
    isLoopBanner: Boolean = true,
    loopDelay: Long = 3000L,
    loopPeriod: Long = 3000L,
    onBannerItemClick: ((data: BannerVo) -> Unit)? = null
) {
    // Returning early for an empty list keeps the pager and the index mapping from running with
    // zero items, which would also give a page count of zero.
    if (data.isEmpty()) return
    val actualCount: Int = data.count()
    // 从中间页开始，左右都可以循环滑动
    val initialPage: Int = actualCount * 100000
    // The page count is twice initialPage, so paging starts exactly in the middle. For example, 3
    // items give initialPage 300000 and a page count of 600000, leaving room to swipe either way.
    val pageState: PagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { initialPage * 2 }
    )
    // Auto-scroll runs only with more than one item, because a single item has nowhere to move.
    if (isLoopBanner && actualCount > 1) {
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        // Keying on currentPage cancels and restarts this effect whenever the page changes. The
        // delay is therefore counted from the latest page change, including swipes by the user.
        LaunchedEffect(key1 = pageState.currentPage) {
            delay(loopDelay.milliseconds)
            // The scroll is launched in the composition's scope rather than inside the effect. The
            // page change it causes restarts the effect, and that would otherwise cancel the
            // scroll partway through.
            coroutineScope.launch {
                BannerAutoScroll(pageState, actualCount)
            }
        }
    }
    ConstraintLayout(modifier = modifier) {
        val indicatorRef = createRef()
        HorizontalPager(
            state = pageState,
            modifier = Modifier
                .fillMaxWidth(),
            pageSpacing = 10.dp
        ) {
            // Converts the virtual pager index into a position in data. getOrNull yields null
            // instead of throwing, and a null banner turns the click into a no-op.
            val calculateActualIndex = BannerIndexHelper.calculateActualIndex(it, actualCount)
            val currentBanner = data.getOrNull(calculateActualIndex)
            GameBannerItem(
                bannerVo = currentBanner,
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable {
                        currentBanner?.let { onBannerItemClick?.invoke(it) }
                    },
            )
        }
        if (isShowPagerIndicator) {
            Box(
                modifier = pagerIndicatorModifier
                    .constrainAs(indicatorRef) {
                    },
                contentAlignment = Alignment.Center
            ) {
                // The count passed here is the real item count, not the pager's page count, so
                // there is one dot per data entry.
                HorizontalPagerIndicator(
                    pagerState = pageState,
                    count = actualCount,
                    activeColor = activeColor,
                    inactiveColor = inactiveColor,
                )
            }
        }
    }
}

/**
 * Generic variant in which the caller supplies onImagePath to turn an index into an image path.
 * Clicks report the data index rather than the item itself.
 */
@Composable
fun <T> Banner(
    data: List<T>,
    onImagePath: (Int) -> String,
    modifier: Modifier = Modifier,
    ratio: Float = 650f / 475f,
    contentScale: ContentScale = ContentScale.FillBounds,
    isShowPagerIndicator: Boolean = true,
    pagerIndicatorModifier: Modifier = Modifier,
    activeColor: Color = white,
    inactiveColor: Color = Color(0xFFA8A6A6),
    isLoopBanner: Boolean = true,
    loopDelay: Long = 3000L,
    loopPeriod: Long = 3000L,
    needShowGame: Boolean = true,
    onBannerItemClick: ((Int) -> Unit)? = null
) {
    if (data.isEmpty()) return
    val actualCount: Int = data.count()
    // 从中间页开始，左右都可以循环滑动
    val initialPage: Int = 100000 * actualCount
    val pageState: PagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { initialPage * 2 }
    )
    if (isLoopBanner && actualCount > 1) {
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        LaunchedEffect(key1 = pageState.currentPage) {
            delay(loopDelay.milliseconds)
            coroutineScope.launch {
                BannerAutoScroll(pageState, actualCount)
            }
            // Holds the effect open for loopPeriod minus loopDelay after the scroll is launched.
            // With the defaults this is 3000 − 3000 = 0, so there is no extra wait. A page change
            // cancels this wait along with the effect.
            delay(loopPeriod - loopDelay)
        }
    }
    ConstraintLayout(modifier = modifier) {
        val indicatorRef = createRef()
        HorizontalPager(
            state = pageState,
            modifier = Modifier.fillMaxWidth(),
            pageSpacing = 10.dp
        ) {
            val calculateActualIndex = BannerIndexHelper.calculateActualIndex(it, actualCount)
            // BannerPage receives the whole list plus the mapped index, and it chooses the item
            // itself.
            BannerPage(
                data, onImagePath, ratio, contentScale, onBannerItemClick,
                needShowGame, calculateActualIndex
            )
        }
        if (isShowPagerIndicator) {
            // The indicator sits in a fixed 102×8 dp box with the dot row centred inside it.
            Box(
                modifier = pagerIndicatorModifier
                    .width(102f.dp)
                    .height(8f.dp)
                    .constrainAs(indicatorRef) {
                    },
                contentAlignment = Alignment.Center
            ) {
                HorizontalPagerIndicator(
                    pagerState = pageState,
                    count = actualCount,
                    activeColor = activeColor,
                    inactiveColor = inactiveColor,
                )
            }
        }
    }
}

/**
 * The active dot is drawn 12 dp wide against 4 dp for the others, and it uses the RCS shape
 * instead of indicatorShape.
 */
@Composable
fun HorizontalPagerIndicator(
    pagerState: PagerState,
    count: Int,
    modifier: Modifier = Modifier,
    activeColor: Color = white,
    inactiveColor: Color = Color(0xFFA8A6A6),
    normalIndicatorWidth: Dp = 4f.dp,
    selectIndicatorWidth: Dp = 12f.dp,
    indicatorHeight: Dp = 4f.dp,
    spacing: Dp = 3f.dp,
    indicatorShape: Shape = CircleShape,
) {
    val normalIndicatorModifier: Modifier = Modifier
        .size(width = normalIndicatorWidth, height = indicatorHeight)
        .background(color = inactiveColor, shape = indicatorShape)
    val selectIndicatorModifier: Modifier = Modifier
        .size(width = selectIndicatorWidth, height = indicatorHeight)
        .background(color = activeColor, shape = RCS)

    // 使用 Box 作为容器，将 Row 居中
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Row(
            Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same mapping as the pages so that the highlighted dot matches the shown
            // item. Reading currentPage here recomposes the row on every page change.
            val current = BannerIndexHelper.calculateActualIndex(pagerState.currentPage, count)
            // With 3 items on virtual page 300001, the dot at the mapped position is drawn wide
            // and the other two are drawn narrow.
            repeat(count) {
                if (it == current) Box(selectIndicatorModifier)
                else Box(normalIndicatorModifier)
            }
        }
    }
}
