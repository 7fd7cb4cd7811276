/*
 * Draws one day cell of the sign-in strip inside a ConstraintLayout from a FuliSignDayVo. The
 * composer calls invoke, and each run writes contentTracker, resets the shared scope and creates
 * fresh refs. It then places a background image, a status icon, a large date and, depending on
 * isToday, either a reward group or a signed/not-signed label, choosing images and strings from
 * isSign. The scope's helper hash is compared before and after, and a change is reported through
 * onHelpersChanged only after the composition is applied.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c8
import com.sy277.jp.ce38214
import com.sy277.jp.ce9a456

/**
 * scope belongs to the enclosing layout and is reset on every run, so refs made here are valid
 * only for the current pass.
 */
internal class FuliSignedConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val vo: FuliSignDayVo
) : @Composable ((Composer, Int) -> Unit) {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed decide whether the body can be skipped. For example, changed
        // = 6 gives 6 and 3 = 2, so the body is skipped when the composer is skipping. With
        // changed = 1, the result is 1 and the body always runs.
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress())
                // This is paired with traceEventEnd below, and both are guarded by the same check,
                // so the trace sections stay balanced.
                traceEventStart(
                    1200550679,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
                )
            contentTracker.value = Unit
            // The hash is captured before reset so that the check after layout can tell whether
            // this run changed the helpers, such as the chain.
            val scopeHelpersHashCode = scope.helpersHashCode
            scope.reset()
            val scope = this.scope
            // This must be balanced by endReplaceGroup, so both branches of the isToday check stay
            // inside one group.
            composer.startReplaceGroup(-1925370420)
            with(scope) {
                // Refs are used by position, not by name. date_tv holds the plus sign, get_pt_tv
                // the small date and plus_tv the large date.
                val (bg_iv, sign_iv, day_tv, plus_tv, get_pt_tv, pt_tv, date_tv, pt_text_tv) = scope.createRefs()
                // A packed chain keeps the plus sign, the reward and the point label together as
                // one centered group. It is declared in both branches.
                scope.createHorizontalChain(date_tv, pt_tv, pt_text_tv, chainStyle = ChainStyle.Packed)
                Image(
                    painter = painterResource(id = if (vo.isSign) R.mipmap.flbgsigned else R.mipmap.flbg),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(bg_iv, FuliSignedImageConstraint)
                        .width(45.dp)
                        .height(70.dp),
                    contentScale = ContentScale.FillBounds
                )

                // A day other than today shows only the signed or not-signed label. Today shows the
                // date plus the reward group.
                if (vo.isToday != 0) {
                    // For a nonzero isToday, a small date is shown, followed by the chained reward
                    // group.
                    T(
                        vo.date,
                        9f,
                        ce9a456,
                        Modifier.constrainAs(get_pt_tv, FuliSignedDateConstraint(bg_iv))
                    )
                    T6(
                        "+",
                        10f,
                        ce38214,
                        Modifier.constrainAs(date_tv, FuliSignedPlusConstraint(pt_tv))
                    )
                    T6(
                        vo.reward.toString(),
                        13.5f,
                        ce38214,
                        Modifier.constrainAs(pt_tv, FuliSignedRewardConstraint(bg_iv))
                    )
                    T5(
                        I18nHelper.getStr(R.string.hc_point),
                        9f,
                        ce38214,
                        Modifier.constrainAs(pt_text_tv, FuliSignedPointConstraint(pt_tv))
                    )
                } else {
                    // The !! throws if getStr returns null for the signed or not-signed string.
                    T(
                        I18nHelper.getStr(if (vo.isSign) R.string.hc_signed else R.string.hc_not_signed)!!,
                        10.5f,
                        ce38214,
                        Modifier.constrainAs(day_tv, FuliSignedNotSignedConstraint(bg_iv))
                    )
                }
                Image(
                    painter = painterResource(id = if (vo.isSign) R.mipmap.flsigned else R.mipmap.flno),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .constrainAs(sign_iv, FuliSignedIconConstraint(bg_iv))
                )
                T(
                    vo.date,
                    13.5f,
                    c8,
                    Modifier.constrainAs(plus_tv, FuliSignedDateTextConstraint(bg_iv))
                )
            }
            composer.endReplaceGroup()
            if (scope.helpersHashCode != scopeHelpersHashCode) {
                // SideEffect runs only after this composition is committed, so the callback is not
                // invoked for a composition that gets discarded.
                SideEffect {
                    onHelpersChanged()
                }
            }
            if (isTraceInProgress())
                traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
