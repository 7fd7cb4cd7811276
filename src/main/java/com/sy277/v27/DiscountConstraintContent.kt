/*
 * Fills a ConstraintLayoutScope with a discount badge and is invoked as a composable lambda. On
 * each invocation it marks the shared contentTracker, moves compositionSource from Unknown to
 * Content, and resets the scope before creating any references. It then lays out the discount text
 * and, for flash deals with flashType 2 to 5, two extra 15dp boxes. Finally it registers a
 * remembered DiscountLayoutEffect, built from the scope, start, end and channel, as a SideEffect.
 */
package com.sy277.v27

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS3B
import com.sy277.jp.white

import kotlinx.coroutines.channels.Channel

internal class DiscountConstraintContent(
    val contentTracker: MutableState<Unit?>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Any?>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val isChina: Boolean,
    val isLow: Boolean,
    val bean: DiscountBean,
    val yhFlash: String,
    val yh: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes to the shared state on every invocation, so anything observing contentTracker
        // sees that this content was composed again.
        contentTracker.value = Unit
        // Only the Unknown value is replaced; a source already set to something else is left
        // unchanged.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before the createRef calls makes each composition hand out the same sequence
        // of references. Without it, references from earlier passes would pile up in the scope.
        scope.apply { reset() }
        // 中文环境显示折扣数，否则显示百分比
        val value = if (isChina || isLow || I18nHelper.isZh()) {
            (if (bean.isFlash == 1) bean.flashDiscount else bean.discount).stripTrailingZeros().toPlainString() + "折"
        } else {
            (if (bean.isFlash == 1) yhFlash else yh) + "%"
        }

        // The reference for the main discount text, which is always created.
        val ref = scope.createRef()
        Text(
            text = value,
            modifier = with(scope) {
                // The constraint is remembered with isChina, isLow and bean as keys, so the same
                // instance is reused until one of them changes.
                Modifier.constrainAs(
                    ref,
                    remember(isChina, isLow, bean) {
                        DiscountTextConstraint(isChina, isLow,bean)
                    })
            },
            color = white,
            fontSize = if (bean.isFlash == 1) 20.sp else 22.sp,
            fontWeight = FontWeight.Bold
        )

        // This is true only when isFlash is 1 and flashType is between 2 and 5 inclusive. For
        // example, flashType 3 shows both boxes, while flashType 1 or 6 shows neither.
        if (!(bean.flashType < 2 || bean.flashType >= 6) && bean.isFlash == 1) {
            val ref1 = scope.createRef()
            Box(
                modifier = with(scope) {
                    Modifier.wrapContentSize().height(15f.dp).constrainAs(
                        ref1,
                        DiscountTopStartConstraint
                    )
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Maps flashType to its label. Inside the guard above only 2 to 5 can reach here,
                // so the empty-string branch is not taken.
                val tip = when (bean.flashType) {
                    2 -> I18nHelper.getStr(R.string.shouchong)
                    3 -> I18nHelper.getStr(R.string.meirishouchong)
                    4 -> I18nHelper.getStr(R.string.huiyuanshouchong)
                    5 -> I18nHelper.getStr(R.string.huiyuanmeirishouchong)
                    else -> ""
                }
                T(
                    content = tip,
                    size = 10f,
                    color = white,
                    paddings1 = Modifier.align(Alignment.Center),
                )
            }


            // A full-width strip with a white fill and a 1dp red border, both drawn with the same
            // RCS3B shape.
            val ref2 = scope.createRef()
            Box(
                modifier = with(scope) {
                    Modifier.fillMaxWidth().height(15f.dp).background(
                        white,
                        RCS3B
                    ).border(1.dp, Color(0xFFFC1E3E), RCS3B)
                        .constrainAs(
                            ref2,
                            DiscountBoxConstraint
                        )
                },
                contentAlignment = Alignment.Center
            ) {
                // In Chinese the plain discount is shown, so 5.50 becomes "5.5". Otherwise the
                // value first goes through DecimalUtils.calcGlobalDiscount.
                val zhe =
                    if (I18nHelper.isZh()) bean.discount.stripTrailingZeros().toPlainString()
                    else DecimalUtils.calcGlobalDiscount(bean.discount)
                        .stripTrailingZeros().toPlainString()
                T(
                    content = I18nHelper.getStr1(R.string.xuchongf1zhe, zhe),
                    size = 10f,
                    color = Color(0xFFFC1E3E),
                    paddings1 = Modifier,
                )
            }
        }

        run {
            // The effect is keyed only on scope and channel. A new start or end state object will
            // not rebuild it; it keeps the ones passed first.
            val layoutState = remember(scope, channel) {
                DiscountLayoutEffect(scope, start, end, channel)
            }
            // SideEffect runs the effect after every composition that commits successfully.
            SideEffect(layoutState)
        }
    }
}
