/*
 * Places its element 6 dp after size's end and centers it vertically on size, so it follows size
 * in the same row.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint8(private val size: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(size)
        scope.start.linkTo(size.end, margin = 6f.dp)
    }
}
