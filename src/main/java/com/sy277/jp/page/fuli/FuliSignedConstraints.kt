/*
 * Places the parts of a sign-in day tile inside a ConstraintLayout. signDayItem hands the scope, a
 * state tracker and the day to FuliSignedConstraintContent. Each constraint class below captures a
 * reference and applies its links when invoked with a ConstrainScope. Most position a part against
 * a reference passed as bg; the plus and point classes align by text baseline.
 */
package com.sy277.jp.page.fuli

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * One sign-in day tile of the welfare tab, drawn into the enclosing ConstraintLayout.
 */
@Composable
fun ConstraintLayoutScope.signDayItem(vo: FuliSignDayVo) {
    // neverEqualPolicy makes every write to this state count as a change even though the value is
    // always Unit, so writing it can trigger recomposition.
    val tracker = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    // FuliSignedConstraintContent returns a composable lambda, which is invoked here directly with
    // the current composer.
    FuliSignedConstraintContent(tracker, this, {}, vo).invoke(currentComposer, 0)
}

/**
 * An object because it needs no reference: centred across the parent and held to its top.
 */
internal object FuliSignedImageConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            top.linkTo(parent.top)
        }
    }
}

/**
 * Centred on the reference and 5dp below its top edge.
 */
internal class FuliSignedDateConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(bg)
            top.linkTo(bg.top, margin = 5.dp)
        }
    }
}

/**
 * Tying top and bottom to the reference centres this vertically on it. No horizontal link is set.
 */
internal class FuliSignedRewardConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(bg.top)
            bottom.linkTo(bg.bottom)
        }
    }
}

/**
 * Shares the baseline of the given text reference, so different font sizes line up on one line.
 */
internal class FuliSignedPlusConstraint(private val pt: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply { baseline.linkTo(pt.baseline) }
    }
}

internal class FuliSignedPointConstraint(private val pt: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply { baseline.linkTo(pt.baseline) }
    }
}

/**
 * The same centring as the date, but 12dp down from the top.
 */
internal class FuliSignedNotSignedConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(bg)
            top.linkTo(bg.top, margin = 12.dp)
        }
    }
}

/**
 * Centred and held 8dp above the reference's bottom edge.
 */
internal class FuliSignedIconConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(bg)
            bottom.linkTo(bg.bottom, margin = 8.dp)
        }
    }
}

/**
 * Sits 5dp below the reference, outside it, while the date constraint sits 5dp inside its top.
 */
internal class FuliSignedDateTextConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(bg)
            top.linkTo(bg.bottom, margin = 5.dp)
        }
    }
}
