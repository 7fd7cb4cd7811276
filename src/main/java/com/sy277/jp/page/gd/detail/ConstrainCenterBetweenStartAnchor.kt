/*
 * Constraint block that centers an element vertically in the parent and horizontally between
 * anchor1 and the parent's end, because both horizontal sides are linked.
 */
package com.sy277.jp.page.gd.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class ConstrainCenterBetweenStartAnchor(private val anchor1: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.centerVerticallyTo(c.parent)
        c.start.linkTo(anchor1)
        c.end.linkTo(c.parent.end)
    }
}
