/*
 * Builds the composable content of a constraint-layout banner in two forms. The first is a pager
 * with an optional page indicator. The second is a single banner image with an optional game-info
 * overlay. Each form follows the same pass: write 内容追踪/contentTracker, move the composition source
 * off Unknown, and reset the scope before creating refs. After every successful composition, each
 * form snapshots the scope's constraints in a SideEffect. The first snapshot is stored as both
 * start and end state. Later snapshots go through the channel.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.RCS10B
import com.sy277.jp.white

/**
 * A composable lambda object whose invoke lays out the pager and indicator. Its fields are
 * captured at construction and never reassigned, so a changed argument needs a new instance.
 */
@Suppress("PropertyName", "NonAsciiCharacters")
private class BannerConstraintContent(
    private val 内容追踪 :MutableState<Unit>,
    private val 内容源 :Ref<CompositionSource>,
    private val 约束作用域 :ConstraintLayoutScope,
    private val 事件信道 :Channel<RawConstraintSet>,
    private val 起始Id :MutableState<RawConstraintSet?>,
    private val 结束Id :MutableState<RawConstraintSet?>,
    private val 页面状态 :PagerState,
    private val 显示指示器 :Boolean,
    private val 指示器样式 :Modifier,
    private val 安全数量 :Int,
    private val 数据源 :List<Any>,
    private val 影像路径提供 :(Int) -> String,
    private val 横竖比例 :Float,
    private val 点击事件 :((index: Int) -> Unit)?,
    private val 缩放比例 :ContentScale,
    private val 显示游戏 :Boolean,
    private val 指示器前景 :Color,
    private val 指示器背景 :Color
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        // The written value is always Unit, so only the write itself matters to whoever observes
        // 内容追踪.
        内容追踪 .value =Unit
        // Only Unknown is promoted to Content. Any other source that is already set is left as it
        // is.
        if(内容源 .value == CompositionSource .Unknown) {
            内容源 .value =CompositionSource .Content
        }
        // Clears the refs from the previous pass before new ones are created, so the refs created
        // on each recomposition do not pile up.
        约束作用域 .reset()
        val `指示器引用` =约束作用域 .createRef()
        // For every page index, a new BannerPageContent is built with the same arguments and
        // invoked with the pager scope and that index.
        HorizontalPager (state =页面状态 ,modifier = Modifier
            .fillMaxWidth () ,
            pageSpacing = 10. dp,
            pageContent = { BannerPageContent (安全数量,数据源,影像路径提供,横竖比例,点击事件,缩放比例,显示游戏)(this, it) }
        )

        if (显示指示器 ){
            // Remembered without keys, so the same constraint value is reused at this position
            // across recompositions.
            val `着陆样式` =remember { BannerIndicatorConstraints }
            Box (with(约束作用域) { 指示器样式.width (102. dp).height (8. dp).constrainAs (
                `指示器引用` ,`着陆样式`
            ) }, contentAlignment = Alignment.Center){
                // The dot count is 安全数量, not the pager's page count, which includes the looping
                // placeholders.
                HorizontalPagerIndicator (pagerState =页面状态 ,count =安全数量 ,activeColor =指示器前景 ,inactiveColor =指示器背景)
            }
        }
        // The capture function is rebuilt only when the scope or the channel changes, while
        // SideEffect runs it after every successful composition.
        val `应用效果` = remember (约束作用域,事件信道) {
            ConstraintSetCapture (约束作用域,起始Id ,结束Id ,事件信道)
        }
        SideEffect (effect = `应用效果`)
    }
}

/**
 * Draws the image from pic across the whole parent. The overlay is added only when needShowGame is
 * true, t is a BannerVo and its gameinfo is not null. It consists of a gradient strip, the icon,
 * two name lines, the genre text and an enter image.
 */
@Composable
internal fun BannerConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    startState: MutableState<RawConstraintSet?>,
    endState: MutableState<RawConstraintSet?>,
    pic: String,
    contentScale: ContentScale,
    needShowGame: Boolean,
    t: Any
) {
    contentTracker.value = Unit

    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    with(scope) {
        reset()
        NetImage(
            url = pic, modifier = Modifier.fillMaxSize(),
            contentScale = contentScale
        )
        if (needShowGame && t is BannerVo) {
            t.gameinfo?.apply {
                // The strip is 94dp high and pinned to the bottom. It fades from transparent near
                // the top to almost opaque black at the bottom, so the white text below stays
                // readable over any picture.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(94.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                0.01f to Color(0),
                                0.4f to Color(0x22000000),
                                0.45f to Color(0x99000000),
                                0.5f to Color(0xAA000000),
                                1.0f to Color(0xEE000000)
                            ),
                            shape = RCS10B
                        )
                        .constrainAs(createRef()) {
                            bottom.linkTo(parent.bottom)
                        }
                )
                // Five fresh refs are created in one call. Because of reset() above, they replace
                // the refs from the previous pass.
                val (icon, name1, name2, styles, enter) = createRefs()

                NetImage(
                    url = (gameicon ?: "").ifBlank { this@apply.gameicon2 },
                    modifier = Modifier.size(52.dp)
                        .constrainAs(icon) {
                            start.linkTo(parent.start, 7.dp)
                            bottom.linkTo(parent.bottom, 10.dp)
                        }
                )
                T5(
                    gamename_a, 15.5f, white,
                    Modifier
                        .constrainAs(name1) {
                            // name1 hangs 5dp below the icon's top and name2 sits 5dp above its
                            // bottom. Both start 7dp after the icon, stacking the two lines beside
                            // it.
                            top.linkTo(icon.top, 5.dp)
                            start.linkTo(icon.end, 7.dp)
                        }
                )

                T(
                    gamename_b ?: "", 11.5f, white,
                    Modifier
                        .constrainAs(name2) {
                            bottom.linkTo(icon.bottom, 5.dp)
                            start.linkTo(icon.end, 7.dp)
                        }
                )
                T(
                    genreStr, 11.5f, white,
                    Modifier.constrainAs(styles) {
                        bottom.linkTo(icon.bottom, 5.dp)
                        // Linked to name2's end, so the genre text moves right as name2 grows.
                        start.linkTo(name2.end, 10.dp)
                    }
                )

                Image(
                    painterResource(id = R.mipmap.gi_rewan),
                    null,
                    Modifier.height(33.dp).constrainAs(enter) {
                        top.linkTo(icon.top)
                        end.linkTo(parent.end, 16.dp)
                    },
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
    val latestOnConstraintsChanged = remember(scope, channel) {
        fun() {
            // Clones the container object, so a later reset() or re-layout of the scope does not
            // change a set that has already been captured.
            val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
            // The first pass only records the set; later passes push it through the channel.
            if (startState.value != null && endState.value != null) {
                // trySend returns at once, so this side effect never suspends.
                channel.trySend(newConstraintSet)
            } else {
                startState.value = newConstraintSet
                // Both states end up holding the same first set, which makes later passes take the
                // channel branch.
                endState.value = startState.value
            }
        }
    }
    SideEffect(latestOnConstraintsChanged)
}
