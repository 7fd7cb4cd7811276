/*
 * Constraint block, passed as a plain function, that places an element 12dp below the given
 * reference with the width filling 11.5dp side insets and the height wrapping content.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SmrzBelowConstraint(val below: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            top.linkTo(below.bottom, margin = 12.dp)
            start.linkTo(parent.start, margin = 11.5.dp)
            end.linkTo(parent.end, margin = 11.5.dp)
            // fillToConstraints makes the width span exactly the space between the start and end
            // anchors.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
