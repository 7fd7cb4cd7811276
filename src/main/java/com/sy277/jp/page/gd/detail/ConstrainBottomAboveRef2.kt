/*
 * Constraint block that places an element in the lower band of the parent, between ref2's baseline
 * and the parent bottom. Horizontally it spans from the parent start to anchor1.
 */
package com.sy277.jp.page.gd.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class ConstrainBottomAboveRef2(
    private val ref2: ConstrainedLayoutReference,
    private val anchor1: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.bottom.linkTo(c.parent.bottom)
        c.top.linkTo(ref2.baseline)
        c.start.linkTo(c.parent.start)
        c.end.linkTo(anchor1)
    }
}
