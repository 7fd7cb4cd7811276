/*
 * Constraint lambda that centers a layout horizontally in its parent and places its top 5.5dp
 * below bg's top edge.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CenterHorizontalTopBelowBgConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            top.linkTo(bg.top, margin = 5.5.dp)
        }
    }
}
