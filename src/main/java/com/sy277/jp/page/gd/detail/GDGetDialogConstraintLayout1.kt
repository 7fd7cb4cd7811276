/*
 * Supplies the content of a ConstraintLayout for a gift-code dialog as a function object that is
 * called with a composer and change flags. When it is not skipped, it updates the content tracker,
 * marks the composition source and resets the scope. It then runs the content lambda, which lays
 * out an icon, a title and the card number, plus a copy button that runs CopyCardNoAction for
 * cardNo. Because that action is remembered by cardNo, a new action is built only when the number
 * changes.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS22
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.white

import kotlinx.coroutines.channels.Channel

class GDGetDialogConstraintLayout1 internal constructor(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val cardNo: String
) : Function2<Composer, Int, Unit> {
    /**
     * Composer entry point: it either recomposes the layout content or skips it, depending on the
     * flags in p2.
     */
    override fun invoke(p1: Composer, p2: Int) {
        sourceInformation(p1, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        // The body runs unless the low two bits of p2 equal 2 while the composer is skipping. For
        // example, p2 = 2 during a skipping pass goes to the else branch and keeps the earlier
        // output.
        if (p2 and 0x3 != 2 || !p1.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-74958949, p2, -0x1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)")
            }
            contentTracker.value = Unit
            // Only a pass that finds the source still Unknown sets it to Content; any other value
            // is left as it is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clears what the previous pass recorded in the scope, so the constraints declared
            // below are collected fresh on each run.
            scope.reset()
            // The layout content is a composable lambda; it runs here with the caller's composer
            @Suppress("UNCHECKED_CAST")
            (content as (ConstraintLayoutScope, Composer, Int) -> Unit)(scope, p1, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }

    /**
     * Builds the dialog body inside one replace group. It creates four refs and ties each child to
     * them: the icon at the top, the title and code text below it, and the copy button at the
     * bottom.
     */
    private val content: @Composable ConstraintLayoutScope.() -> Unit = {
        val composer = currentComposer
        composer.startReplaceGroup(1445579324)
        sourceInformation(composer, "C138@3897L38,142@4035L112,137@3878L270,147@4309L121,147@4229L202,153@4536L127,153@4443L221,163@4790L107,168@4961L142,168@4955L148,159@4676L537:GDGetDialog.kt#gz70f8")
        val (preRef,tv1Ref,tv2Ref,btnCopyRef) = createRefs()


        //礼包码图标
        Image(painter = painterResource(R.mipmap.dlg_648_card), contentDescription = null, modifier = Modifier.height(35.dp).constrainAs(preRef){
            // The icon sits flush with the parent's top, and its bottom is the anchor for the
            // title.
            top.linkTo(parent.top, 0.dp)
        })


        createVerticalChain(tv1Ref,tv2Ref, chainStyle = ChainStyle.Packed)
        //title
        T5(
            I18nHelper.getStr(R.string.hc_648_gift), 14.5f, c3, modifier =
            Modifier.constrainAs(tv1Ref) {
                // The title sits 4dp below the icon, centred on the icon rather than on the
                // parent.
                top.linkTo(preRef.bottom, margin = 4.dp,)
                centerHorizontallyTo(preRef)
            }
        )
        //code text
        T(
            I18nHelper.getStr1(R.string.hc_fmt_gift_code, cardNo), 10.5f, c6, modifier =
            Modifier.constrainAs(tv2Ref) {
                // The code text follows the title with no gap and shares the icon's horizontal
                // centre, so all three stay on one axis.
                top.linkTo(tv1Ref.bottom, margin = 0.dp,)
                centerHorizontallyTo(preRef)
            })

        //copy button
        Box(
            modifier = Modifier
                .width(56f.dp)
                .height(28f.dp)
                .constrainAs(btnCopyRef) {
                    // The button is placed on its own, centred in the parent and 4dp above its
                    // bottom edge, without reference to the text refs.
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom, 4.dp)
                }.background(cff4f5b, RCS22)
            .click(remember(cardNo) { CopyCardNoAction(cardNo) }),
            contentAlignment = Alignment.Center
        ) {
            //复制
            T6(I18nHelper.getStr(R.string.hc_copy), 11.5f, white)
        }
        composer.endReplaceGroup()
        SideEffect(
            effect = remember(scope, channel) {
                // Remembered by scope and channel, so the same update object is reused until
                // either one changes, and SideEffect applies it after each composition that
                // completes.
                ConstraintLayoutSetUpdate(
                    scope = scope,
                    start = start,
                    end = end,
                    channel = channel
                )
            }
        )
    }
}
