/*
 * Constraint lambda that centers a layout horizontally in its parent and sets its bottom 9dp above
 * the bottom edge of bg.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CenterHorizontalBottomBottomBgConstraint(private val bg: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            bottom.linkTo(bg.bottom, margin = 9.dp)
        }
    }
}
