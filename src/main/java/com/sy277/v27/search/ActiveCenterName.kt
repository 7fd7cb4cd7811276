/*
 * Constraint block that places an element directly after the end of name, vertically centered on
 * name.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ActiveCenterName(
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(name)
        // The 3.dp margin is the gap between the end of name and this element's start.
        constrainAs.start.linkTo(name.end, margin = 3.dp)
    }
}
