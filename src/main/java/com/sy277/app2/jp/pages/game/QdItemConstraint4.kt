/*
 * Constraint block that starts an element 7.5dp after i's end and sits it between t2's bottom and
 * a point 14.5dp above the parent's bottom, centred between them at its own height.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class QdItemConstraint4(
    private val i: ConstrainedLayoutReference,
    private val t2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(i.end, margin = 7.5.dp)
        scope.top.linkTo(t2.bottom)
        scope.bottom.linkTo(scope.parent.bottom, 14.5.dp)
    }
}
