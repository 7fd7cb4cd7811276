/*
 * Constraint block for Compose ConstraintLayout that puts one element between the bottom of t1
 * (with a 2dp gap) and the top of t3, and sideways between the end of i and the start of b.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class QdItemConstraint3(
    private val t1: ConstrainedLayoutReference,
    private val t3: ConstrainedLayoutReference,
    private val i: ConstrainedLayoutReference,
    private val b: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(t1.bottom, 2.dp)
        scope.bottom.linkTo(t3.top)
        scope.start.linkTo(i.end, margin = 7.5.dp)
        scope.end.linkTo(b.start, margin = 7.dp)
        // The width spans the gap between the two horizontal anchors: if i ends at 60dp and b
        // starts at 200dp, the width is 193 - 67.5 = 125.5dp.
        scope.width = Dimension.fillToConstraints
    }
}
