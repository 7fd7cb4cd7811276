/*
 * Lays out a reward card inside the caller's ConstraintLayout scope: a full-size background image,
 * an empty 54dp box used as an anchor, two label–amount–unit rows that read from dataState, and a
 * gradient button pinned to the end edge. Each row starts at the anchor's end and places its
 * pieces left to right on the row title's baseline. The button label depends on which tab index
 * tabLevelState holds and on that tab's flag, while a tap always calls vm.getReward() with no tab
 * passed from here.
 */
package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.C1F49EF
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.C65B3FB
import com.sy277.jp.CMain
import com.sy277.jp.RCS30
import com.sy277.jp.White
import com.sy277.jp.ext.click

@Composable
internal fun ConstraintLayoutScope.FlkBodyConstraintContent(
    vm: FlkVM,
    dataState: MutableState<FlkPrice?>,
    tabLevelState: MutableIntState,
    flk1State: MutableState<Boolean>,
    flk2State: MutableState<Boolean>,
    flk3State: MutableState<Boolean>,
) {
    ResImage(R.mipmap.flktq1, Modifier.fillMaxSize())
    // Five named refs cover the elements that others link to; the two unit labels and the button
    // take an inline createRef() because nothing links to them.
    val (icon, flbTitle, flbAmount, dayTitle, dayAmount) = createRefs()
    // This box draws nothing; it only reserves a 54dp square at top-start, so the first row links
    // to its top and the second row to its bottom.
    Box(
        modifier = Modifier.size(54.dp).constrainAs(icon) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    )
    T5(
        stringResource(R.string.ktljzs),
        13.5f,
        C3,
        Modifier.constrainAs(flbTitle) {
            top.linkTo(icon.top)
            start.linkTo(icon.end)
        }
    )
    T6(
        "${(dataState.value?.flb ?: "null")}",
        19.0f,
        CMain,
        Modifier.constrainAs(flbAmount) {
            start.linkTo(flbTitle.end)
            // Baseline alignment keeps the 19sp amount and the 13.5sp title on one visual text
            // line despite their different sizes.
            baseline.linkTo(flbTitle.baseline)
        }
    )
    T5(
        stringResource(R.string.fulibi),
        13.5f,
        C3,
        Modifier.constrainAs(createRef()) {
            start.linkTo(flbAmount.end)
            baseline.linkTo(flbTitle.baseline)
        }
    )
    T(
        stringResource(R.string.lwmtlq),
        13.5f,
        C6,
        Modifier.constrainAs(dayTitle) {
            top.linkTo(icon.bottom)
            start.linkTo(icon.end)
        }
    )
    T6(
        "${(dataState.value?.day_amount ?: "null")}",
        19.0f,
        CMain,
        Modifier.constrainAs(dayAmount) {
            start.linkTo(dayTitle.end)
            baseline.linkTo(dayTitle.baseline)
        }
    )
    T(
        stringResource(R.string.fulibi),
        13.5f,
        C6,
        Modifier.constrainAs(createRef()) {
            start.linkTo(dayAmount.end)
            baseline.linkTo(dayTitle.baseline)
        }
    )
    Box(
        modifier = Modifier
            .constrainAs(createRef()) {
                // Linking both top and bottom to the parent centres the button vertically at the
                // end edge.
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .background(
                brush = Brush.horizontalGradient(listOf(C65B3FB, C1F49EF)),
                shape = RCS30
            )
            .click { vm.getReward() }
            .padding(horizontal = 7.dp, vertical = 4.dp)
    ) {
        // Button label follows the claim state of the selected tab
        when (tabLevelState.intValue) {
            // Each branch shows R.string.yilingqu when its flag is true, otherwise R.string.lqjl.
            0 -> T5(
                stringResource(if (flk1State.value) R.string.yilingqu else R.string.lqjl),
                13.0f,
                White
            )

            1 -> T5(
                stringResource(if (flk2State.value) R.string.yilingqu else R.string.lqjl),
                13.0f,
                White
            )

            // An index outside 0..2 falls to the else branch, which reuses tab 0's flag, so index
            // 5 shows the same label as index 0.
            2 -> T5(
                stringResource(if (flk3State.value) R.string.yilingqu else R.string.lqjl),
                13.0f,
                White
            )

            else -> T5(
                stringResource(if (flk1State.value) R.string.yilingqu else R.string.lqjl),
                13.0f,
                White
            )
        }
    }
}
