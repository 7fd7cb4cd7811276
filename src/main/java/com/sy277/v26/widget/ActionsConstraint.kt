/*
 * Constrains an element to be vertically centered on the search reference, to start at the
 * download reference's end, and to end 12dp before the parent's end.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ActionsConstraint(private val search: ConstrainedLayoutReference, private val download: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            centerVerticallyTo(search)
            start.linkTo(download.end)
            end.linkTo(parent.end, margin = 12.dp)
        }
    }
}
