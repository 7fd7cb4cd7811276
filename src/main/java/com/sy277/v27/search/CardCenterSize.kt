/*
 * Constraint block that puts an element after the end of size, vertically centered on size.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CardCenterSize(
    private val size: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(size)
        // A 6.dp gap follows size, matching the margin CardGenreAfterSize leaves after genre1.
        constrainAs.start.linkTo(size.end, margin = 6.dp)
    }
}
