/*
 * Constraint block that lines an element up on ref2's baseline and places it horizontally between
 * anchor2 and a point 2 dp before ref2's start.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class ConstrainStartEndToAnchorBaseline(
    private val anchor2: ConstraintLayoutBaseScope.VerticalAnchor,
    private val ref2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.start.linkTo(anchor2)
        c.end.linkTo(ref2.start, 2.dp)
        // Baseline alignment keeps the text of this element and ref2 on one line even when their
        // heights differ.
        c.baseline.linkTo(ref2.baseline)
    }
}
