/*
 * Draws one row inside a ConstraintLayout: a level icon at the start, a text showing the level
 * number after it, and, for some ptbType values, a coupon button at the end whose look and click
 * depend on hasGet. The class is itself a composable lambda, so an instance is passed as the
 * layout's content. Each run writes contentTracker, sets compositionSource, resets the scope,
 * creates references and places the children with the constraint objects from this package. After
 * composition, a SideEffect hands start, end and channel to constraintSideEffect on the same
 * scope.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS
import com.sy277.jp.c3
import com.sy277.jp.cA36723
import com.sy277.jp.ext.click
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white
import kotlinx.coroutines.channels.Channel

/**
 * 优惠券区域布局
 * @param [contentTracker] 内容跟踪器
 * @param [compositionSource] 组合源
 * @param [scope] 作用域
 * @param [channel] 频道
 * @param [start] 开始
 * @param [end] 结束
 * @param [vipLevel] vip等级
 * @param [ptbType] ptb类型
 * @param [hasGet] 是否已领取
 */
internal class PlusChooseContentLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val vipLevel: Int,
    private val ptbType: Int,
    private val hasGet: Boolean,
    private val vm: PlusJPVM
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the shared state on every run as a signal that the content was composed again;
        // whether readers are notified depends on that state's equality policy.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source that is already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clears what the previous composition registered on the scope, so this pass creates
            // its references anew.
            this.reset()
            // couponRef is created even when the coupon button is not shown below.
            val (iv1Ref, tvRef, couponRef) = createRefs()
            // A vipLevel of 1 picks plus_c3, and any other value picks plus_c5, matching the
            // number in the text below.
            Image(
                modifier = Modifier
                    .height(41.dp)
                    .constrainAs(iv1Ref, StartToParentConstraint),
                painter = painterResource(id = if (vipLevel == 1) R.mipmap.plus_c3 else R.mipmap.plus_c5),
                contentDescription = null,
            )
            // Builds the text as a plain string, then a bold orange number, then another plain
            // string.
            val annotatedString = AnnotatedString.Builder().apply {
                append(I18nHelper.getStr(R.string.code_68a82288))
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFEDA41C), fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    // For example, vipLevel 1 shows "3", and vipLevel 2 or 0 shows "5".
                    append(if (vipLevel == 1) "3" else "5")
                }
                append(I18nHelper.getStr(R.string.code_68a82285))
            }.toAnnotatedString()

            // Placed 10dp after the icon's end and centered vertically.
            Text(
                modifier = Modifier.constrainAs(tvRef, StartToReferenceConstraint(iv1Ref)),
                text = annotatedString, color = c3, fontSize = 13.5.sp,
                fontWeight = FontWeight.W500
            )

            // The button shows for ptbType 0 or any value above 1. It is hidden for 1 and for
            // negative values.
            if ((ptbType > 1) || ptbType == 0) {
                Box(
                    modifier = Modifier
                        .size(width = 73.dp, height = 29.dp)
                        .constrainAs(couponRef, EndToParentConstraint),
                    contentAlignment = Alignment.Center
                ) {
                    // Once claimed, a grey gradient in the RCS shape replaces the coupon image.
                    if (hasGet) {
                        Box(
                            modifier = Modifier
                                .background(
                                    brush = Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFFD9D9D9),
                                            Color(0xFFA7A7A7)
                                        )
                                    ), shape = RCS
                                )
                                .fillMaxSize()
                        )
                    } else {
                        Image(
                            modifier = Modifier.fillMaxWidth(),
                            painter = painterResource(id = R.mipmap.plus_get_coupon),
                            contentScale = ContentScale.FillWidth,
                            contentDescription = null,
                        )
                    }
                    // The label and its color switch with hasGet. click receives !hasGet, and its
                    // action calls vipClickB with the level and view model.
                    T(
                        text = I18nHelper.getStr(if (hasGet) R.string.code_68a8228a else R.string.code_68a8228b),
                        fontSize = 13f,
                        color = if (hasGet) white else cA36723,
                        modifier = Modifier.click(!hasGet) { vipClickB(vipLevel, vm) }
                    )
                }
            }
            // SideEffect runs only after this composition is applied, so constraintSideEffect sees
            // the references and constraints registered above.
            SideEffect {
                scope.constraintSideEffect(start, end, channel)
            }
        }
    }
}
