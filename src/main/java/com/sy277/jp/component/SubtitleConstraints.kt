/*
 * Places an element 10 dp after the icon's end, with its bottom 4 dp above the icon's bottom.
 */
package com.sy277.jp.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SubtitleConstraints(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            bottom.linkTo(icon.bottom, margin = 4.dp)
            start.linkTo(icon.end, margin = 10.dp)
            // A zero end margin lets the filled width run all the way to the parent's end.
            end.linkTo(parent.end, margin = 0.dp)
            width = Dimension.fillToConstraints
        }
    }
}
