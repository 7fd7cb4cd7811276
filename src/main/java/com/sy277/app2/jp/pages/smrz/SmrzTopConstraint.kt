/*
 * Constraint block that pins an element 185dp under the parent's top. It uses the same 11.5dp side
 * insets, full-width fill and wrapped height as SmrzBelowConstraint.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class SmrzTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            top.linkTo(parent.top, margin = 185.dp)
            start.linkTo(parent.start, margin = 11.5.dp)
            end.linkTo(parent.end, margin = 11.5.dp)
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
