/*
 * Places an element 10 dp after the icon's end, with its top 4 dp below the icon's top.
 */
package com.sy277.jp.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TitleRowConstraints(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(icon.top, margin = 4.dp)
            start.linkTo(icon.end, margin = 10.dp)
            end.linkTo(parent.end, margin = 10.dp)
            // The width spans from 10 dp after the icon to 10 dp before the parent's end.
            width = Dimension.fillToConstraints
        }
    }
}
