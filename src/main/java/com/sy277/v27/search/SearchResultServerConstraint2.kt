/*
 * Anchors its element to icon's bottom-end corner, matching both edges, so the element sits inside
 * icon's bounds rather than beside it.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint2(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(icon.end)
        scope.bottom.linkTo(icon.bottom)
    }
}
