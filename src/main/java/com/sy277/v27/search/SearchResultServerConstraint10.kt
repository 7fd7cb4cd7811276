/*
 * Constrain block that puts its element 9 dp below size, with its start edge lined up on name's
 * start.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint10(
    private val size: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(size.bottom, margin = 9f.dp)
        // No end link is set, so the horizontal position comes only from name's start.
        scope.start.linkTo(name.start)
    }
}
