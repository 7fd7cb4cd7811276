/*
 * Constraint block that starts an element 11.dp after the end of icon and keeps its bottom 9.dp
 * above the top of size.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ActiveStartAfterIcon(
    private val icon: ConstrainedLayoutReference,
    private val size: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(icon.end, margin = 11.dp)
        // The vertical position is taken from size, not from icon or the parent.
        constrainAs.bottom.linkTo(size.top, margin = 9.dp)
    }
}
