/*
 * Fills a ConstraintLayoutScope with the same discount badge as the content-tracking variant: main
 * text, plus a tag and a strip for flash deals with flashType 2 to 5. It also watches the scope's
 * helpersHashCode. It reads the hash before reset, builds all content, then reads it again. If the
 * two values differ, onHelpersChanged is scheduled as a SideEffect, so it runs only after the
 * composition commits.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS3B
import com.sy277.jp.white

internal class DiscountConstraintHelpersContent(
    val contentTracker: MutableState<Unit?>,
    val scope: ConstraintLayoutScope,
    val onHelpersChanged: Function0<Unit>,
    val isChina: Boolean,
    val isLow: Boolean,
    val bean: DiscountBean,
    val yhFlash: String,
    val yh: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writing Unit on every invocation signals to observers of contentTracker that the content
        // was composed again.
        contentTracker.value = Unit
        // Read before reset, so the comparison at the end covers everything this pass adds to the
        // scope.
        val helpersHashCode = scope.helpersHashCode
        // Resetting first makes the createRef calls below return the same reference sequence on
        // every composition.
        scope.apply { reset() }
        // 中文环境显示折扣数，否则显示百分比
        val value = if (isChina || isLow || I18nHelper.isZh()) {
            (if (bean.isFlash == 1) bean.flashDiscount else bean.discount).stripTrailingZeros().toPlainString() + "折"
        } else {
            (if (bean.isFlash == 1) yhFlash else yh) + "%"
        }

        val ref = scope.createRef()
        Text(
            text = value,
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref,
                    remember(isChina, isLow, bean) {
                        // Remembered on isChina, isLow and bean, so the constraint object stays
                        // the same across recompositions until one of those changes.
                        DiscountTextConstraint(isChina, isLow, bean)
                    })
            },
            color = white,
            fontSize = if (bean.isFlash == 1) 20.sp else 22.sp,
            fontWeight = FontWeight.Bold
        )

        // Requires isFlash equal to 1 and flashType from 2 to 5. For example, isFlash 1 with
        // flashType 5 shows both boxes, while flashType 0 shows only the main text.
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
                // Picks the label for flashType 2 to 5. The guard keeps other values out of this
                // block.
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


            val ref2 = scope.createRef()
            Box(
                modifier = with(scope) {
                    // The white background and red 1dp border use the same RCS3B shape, so the
                    // fill and the outline match.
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
                // Chinese shows the raw discount with trailing zeros removed. Other languages use
                // the value returned by DecimalUtils.calcGlobalDiscount.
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
        // Compared against the hash taken before reset to detect whether this pass changed the
        // scope's helpers.
        val currentHelpersHashCode = scope.helpersHashCode
        if (currentHelpersHashCode != helpersHashCode) {
            // Deferring the callback to SideEffect keeps it out of composition; it runs only once
            // the composition has been applied.
            SideEffect(onHelpersChanged)
        }
    }
}
