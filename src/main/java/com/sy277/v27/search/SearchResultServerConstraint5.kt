/*
 * Puts its element 3 dp after name's end with its vertical center matching name's, so it follows
 * name on the same line.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint5(private val name: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(name)
        scope.start.linkTo(name.end, margin = 3f.dp)
    }
}
