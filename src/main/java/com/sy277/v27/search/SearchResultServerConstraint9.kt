/*
 * Centers its element vertically on size but starts it 6 dp after genre1's end, so it stays in
 * size's row and comes after genre1 rather than after size.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultServerConstraint9(
    private val size: ConstrainedLayoutReference,
    private val genre1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(size)
        scope.start.linkTo(genre1.end, margin = 6f.dp)
    }
}
