/*
 * Anchors an element to the search reference: its start sits 54dp past search's end, and its
 * bottom sits 21dp above search's bottom.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BadgeConstraint (private val search: ConstrainedLayoutReference) : (ConstrainScope) -> Unit  {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            start.linkTo(search.end, margin = 54.dp)
            bottom.linkTo(search.bottom, margin = 21.dp)
        }
    }
}
