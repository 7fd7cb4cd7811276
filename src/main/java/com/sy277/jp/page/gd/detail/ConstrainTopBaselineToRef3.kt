/*
 * Constraint block that ties an element's top to the parent top and spans it horizontally from
 * ref1's end to anchor2.
 */
package com.sy277.jp.page.gd.detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class ConstrainTopBaselineToRef3(
    private val ref3: ConstrainedLayoutReference,
    private val ref1: ConstrainedLayoutReference,
    private val anchor2: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.top.linkTo(c.parent.top)
        // Linking the baseline to ref3's top sets this element's text line directly on top of
        // ref3, alongside the top link.
        c.baseline.linkTo(ref3.top)
        c.start.linkTo(ref1.end)
        c.end.linkTo(anchor2)
    }
}
