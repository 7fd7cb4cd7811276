/*
 * Builds the pager content for a game banner whose pages come from a list of BannerVo. Each
 * composition writes the content tracker, promotes the composition source and resets the scope. It
 * then lays out the pager and, if requested, an indicator constrained in the same scope. After
 * every successful composition, a remembered capture function runs as a SideEffect to hand the
 * scope's constraints to the start/end states or the channel.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.sy277.app.core.data.model.banner.BannerVo
import kotlinx.coroutines.channels.Channel

/**
 * A composable lambda object. Unlike the general banner, its pages receive the constraint scope
 * itself, and clicks report the BannerVo rather than an index.
 */
@Suppress("PropertyName", "NonAsciiCharacters")
private class BannerGameConstraintContent(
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
    private val 数据源 :List<BannerVo>,
    private val 点击事件 :((BannerVo) -> Unit)?,
    private val 缩放比例 :ContentScale,
    private val 指示器前景 :Color,
    private val 指示器背景 :Color
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        内容追踪 .value =Unit
        if(内容源 .value == CompositionSource .Unknown) {
            内容源 .value =CompositionSource .Content
        }
        // Must run before createRef below, or refs from earlier passes would remain in the scope.
        约束作用域 .reset()
        val `指示器引用` =约束作用域 .createRef()
        HorizontalPager (state =页面状态 ,modifier = Modifier
            .fillMaxWidth () ,
            pageSpacing = 10. dp,
            pageContent = { GameBannerPage (安全数量,数据源,约束作用域,{ 点击事件?.invoke(it) },缩放比例)(this, it) }
        )

        if (显示指示器 ){
            val `着陆样式` =remember { BannerIndicatorConstraints }
            // No size is applied here, so the indicator's size comes entirely from 指示器样式.
            Box (with(约束作用域) { 指示器样式.constrainAs (
                `指示器引用` ,`着陆样式`
            ) }, contentAlignment = Alignment.Center){
                // count is 安全数量, not the pager's own page count.
                HorizontalPagerIndicator (pagerState =页面状态 ,count =安全数量 ,activeColor =指示器前景 ,inactiveColor =指示器背景)
            }
        }
        // Rebuilt only when the scope or the channel changes, so recompositions in between reuse
        // the same capture function.
        val `应用效果` = remember (约束作用域,事件信道) {
            ConstraintSetCapture (约束作用域,起始Id ,结束Id ,事件信道)
        }
        SideEffect (effect = `应用效果`)
    }
}
