/*
 * Puts an element's bottom 8 dp above the icon's bottom and lines its start up with the title's
 * start.
 */
package com.sy277.jp.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class DetailConstraints(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference,
    ) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            bottom.linkTo(icon.bottom, margin = 8.dp)
            // With no end link or width set, the element keeps its own width, starting at the
            // title's left edge.
            start.linkTo(title.start)
        }
    }

}
