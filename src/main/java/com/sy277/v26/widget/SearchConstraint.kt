/*
 * Places an element inside the search reference's area: vertically centered on it and starting 8dp
 * after its start edge, with no end constraint.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchConstraint(private val search: ConstrainedLayoutReference) : (ConstrainScope) -> Unit  {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            centerVerticallyTo(search)
            start.linkTo(search.start, margin = 8.dp)
        }
    }
}
