/*
 * Constraint lambda that sets a layout's bottom 4dp above the bottom edge of reference b and
 * centers it horizontally on b.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class BottomAboveConstraint(private val b: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(b.bottom, margin = 4.dp)
            centerHorizontallyTo(b)
        }
    }
}
