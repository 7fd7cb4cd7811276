/*
 * Places its element 11 dp after icon's end and 9 dp above size's top, so it stacks over size
 * while sitting beside icon.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint4(
    private val icon: ConstrainedLayoutReference,
    private val size: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(icon.end, margin = 11f.dp)
        scope.bottom.linkTo(size.top, margin = 9f.dp)
    }
}
