/*
 * Builds a coupon card's content inside a constraint layout and publishes the resulting
 * constraints. Each pass that is not skipped writes the content tracker, records the composition
 * source if still unknown, and resets the scope. It then declares references, a packed vertical
 * chain and two guidelines, and places a background image and four text elements; each constraint
 * block is remembered in the composer. After composition is applied, a remembered callback
 * snapshots the scope's container into a RawConstraintSet. It fills both start and end while
 * either is null, and otherwise sends the snapshot through the channel.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.T8
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import kotlinx.coroutines.channels.Channel
import kotlin.Unit

/**
 * Holds the states, scope and channel shared with the enclosing layout; coupon is the count
 * formatted into the title.
 */
internal class ConstraintLayoutContent constructor(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val coupon: Int,
) {

    @Composable
    operator fun invoke(changed: Int) {
        val composer = currentComposer
        sourceInformation(
            composer,
            "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8"
        )
        // Only the low two bits matter here: with changed = 6, 6 and 3 = 2, which means no input
        // changed, so the whole body can be skipped when the composer allows it.
        val skipBits = changed and 3
        if (skipBits == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Written on every pass that is not skipped, so anything reading contentTracker sees
            // each content pass.
            contentTracker.value = Unit
            // Only replaces Unknown, so a source already recorded for this layout is kept.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Resetting first makes the references and guidelines created below get the same ids
            // on every pass.
            scope.reset()
            composer.startReplaceGroup(1489552524)
            sourceInformation(
                composer,
                "C92@2434L43,91@2415L231,99@2764L117,99@2657L225,105@2943L123,105@2894L173,111@3128L145,111@3079L195,118@3364L157,118@3286L236:GDGetDialog.kt#gz70f8"
            )
            // ref1 holds the "¥" text, ref2 the amount and ref3 the minimum-amount line.
            val (ref1, ref2, ref3) = scope.createRefs()
            // Packing ref2 and ref3 keeps the amount and the line under it stacked together with
            // no gap.
            scope.createVerticalChain(ref2, ref3, chainStyle = ChainStyle.Packed)
            // Fractions of the layout width: on a 300 px wide layout guidCenter sits at about
            // 120.6 px and guidLeft at about 60.3 px.
            val guidCenter = scope.createGuidelineFromStart(0.402f)
            val guidLeft = scope.createGuidelineFromStart(0.201f)
            // The image has no constrainAs, so it is placed at the parent's origin; FillBounds
            // stretches it to the width it is given.
            Image(
                painterResource(R.mipmap.dlg_648_bg_coupon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentScale = ContentScale.FillBounds,
            )
            val totalCoupons = I18nHelper.getStr1(R.string.hc_fmt_total_coupons, coupon)
            val titleRef = scope.createRef()
            // Constraint blocks are cached in the composer and rebuilt only when their keys change
            sourceInformationMarkerStart(composer, 1849184319, "CC(remember):GDGetDialog.kt#9igjgp")
            val titleInvalid = composer.changed(guidCenter)
            var titleConstraints = composer.rememberedValue()
            if (titleInvalid || titleConstraints === Composer.Empty) {
                // The title spans from the parent start to guidCenter, filling that span, at a
                // fixed 26 dp height.
                titleConstraints = fun ConstrainScope.() {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(guidCenter)
                    width = Dimension.fillToConstraints
                    height = Dimension.value(26.dp)
                }
                composer.updateRememberedValue(titleConstraints)
            }
            sourceInformationMarkerEnd(composer)
            T6(
                totalCoupons,
                15.5f,
                c3,
                modifier = with(scope) {
                    // The cast is needed because rememberedValue returns an untyped value.
                    Modifier.constrainAs(titleRef, titleConstraints as ConstrainScope.() -> Unit)
                }
            )
            sourceInformationMarkerStart(composer, 1849190053, "CC(remember):GDGetDialog.kt#9igjgp")
            // Non-short-circuit or makes both changed calls run, because each call also stores its
            // key in the composer and skipping one would misalign later keys.
            val yenInvalid = composer.changed(guidLeft) or composer.changed(ref2)
            var yenConstraints = composer.rememberedValue()
            if (yenInvalid || yenConstraints === Composer.Empty) {
                // Aligns the yen sign's top with the amount's top and starts it at guidLeft with a
                // fixed 38 dp height.
                yenConstraints = fun ConstrainScope.() {
                    top.linkTo(ref2.top)
                    height = Dimension.value(38.dp)
                    start.linkTo(guidLeft)
                }
                composer.updateRememberedValue(yenConstraints)
            }
            sourceInformationMarkerEnd(composer)
            T8(
                "¥",
                11.5f,
                cff4f5b,
                modifier = with(scope) {
                    Modifier.constrainAs(ref1, yenConstraints as ConstrainScope.() -> Unit)
                }
            )
            sourceInformationMarkerStart(composer, 1849195995, "CC(remember):GDGetDialog.kt#9igjgp")
            val amountInvalid =
                composer.changed(ref3) or composer.changed(ref1) or composer.changed(guidLeft)
            var amountConstraints = composer.rememberedValue()
            if (amountInvalid || amountConstraints === Composer.Empty) {
                // The amount runs vertically from the parent top to the top of the minimum line
                // and horizontally fills from the yen sign's end to guidLeft.
                amountConstraints = fun ConstrainScope.() {
                    top.linkTo(parent.top)
                    bottom.linkTo(ref3.top)
                    start.linkTo(ref1.end)
                    end.linkTo(guidLeft)
                    width = Dimension.fillToConstraints
                    height = Dimension.value(26.dp)
                }
                composer.updateRememberedValue(amountConstraints)
            }
            sourceInformationMarkerEnd(composer)
            T8(
                "648",
                20.0f,
                cff4f5b,
                modifier = with(scope) {
                    Modifier.constrainAs(ref2, amountConstraints as ConstrainScope.() -> Unit)
                }
            )
            val minText = I18nHelper.getStr(R.string.hc_648_min)
            sourceInformationMarkerStart(composer, 1849203559, "CC(remember):GDGetDialog.kt#9igjgp")
            val minInvalid = composer.changed(ref2) or composer.changed(guidCenter)
            var minConstraints = composer.rememberedValue()
            if (minInvalid || minConstraints === Composer.Empty) {
                // The minimum line takes the amount's full height and wraps its width between the
                // parent start and guidCenter.
                minConstraints = fun ConstrainScope.() {
                    top.linkTo(ref2.top)
                    bottom.linkTo(ref2.bottom)
                    end.linkTo(guidCenter)
                    start.linkTo(parent.start)
                    width = Dimension.wrapContent
                    height = Dimension.fillToConstraints
                }
                composer.updateRememberedValue(minConstraints)
            }
            sourceInformationMarkerEnd(composer)
            T(
                minText,
                10.5f,
                c3,
                modifier = with(scope) {
                    Modifier.constrainAs(ref3, minConstraints as ConstrainScope.() -> Unit)
                }
            )
            // Closes the group opened before the references were created; the two calls must stay
            // paired.
            composer.endReplaceGroup()
            sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
            // changedInstance compares by identity, so the callback is rebuilt only when a
            // different scope or channel instance arrives.
            val setUpdateInvalid = composer.changedInstance(scope) or composer.changedInstance(channel)
            var setUpdate = composer.rememberedValue()
            if (setUpdateInvalid || setUpdate === Composer.Empty) {
                setUpdate = fun() {
                    val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
                    // Once both states hold a set, each later snapshot goes to the channel;
                    // trySend does not suspend, and its result is ignored.
                    if (start.value != null && end.value != null) {
                        channel.trySend(newConstraintSet)
                        return
                    }
                    start.value = newConstraintSet
                    // end receives the same instance as start, so both begin from one snapshot.
                    end.value = start.value
                }
                composer.updateRememberedValue(setUpdate)
            }
            sourceInformationMarkerEnd(composer)
            // SideEffect runs after the composition is applied, so the snapshot includes every
            // constraint declared above in this pass.
            SideEffect(setUpdate as () -> Unit)
            // Closes the trace section opened at the start of this pass, only when tracing is
            // active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    }

}
