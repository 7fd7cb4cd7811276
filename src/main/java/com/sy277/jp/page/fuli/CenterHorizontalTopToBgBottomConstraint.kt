/*
 * Constraint lambda that centers a layout horizontally in its parent and places its top 5.5dp
 * below bg's bottom edge, beneath bg.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CenterHorizontalTopToBgBottomConstraint(private val bg: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            top.linkTo(bg.bottom, margin = 5.5.dp)
        }
    }
}
