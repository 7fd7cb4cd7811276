/*
 * Constraint block that starts an element 6.dp after the end of genre1 while centering it
 * vertically on size.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CardGenreAfterSize(
    private val size: ConstrainedLayoutReference,
    private val genre1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Centering on size instead of genre1 makes this element's vertical position depend on
        // size alone.
        constrainAs.centerVerticallyTo(size)
        constrainAs.start.linkTo(genre1.end, margin = 6.dp)
    }
}
