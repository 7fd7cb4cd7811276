/*
 * Constraint block that puts an element 1.5dp after the end of t3 and centres it vertically on t3,
 * so both share a centre line whatever their heights.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class QdItemConstraint6(
    private val t3: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(t3.end, margin = 1.5.dp)
        scope.centerVerticallyTo(t3)
    }
}
