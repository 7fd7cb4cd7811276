/*
 * Constraint lambda that centers a layout horizontally in its parent, with its bottom 13.5dp above
 * the parent's bottom.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private class CenterHorizontalBottomToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            bottom.linkTo(parent.bottom, margin = 13.5.dp)
        }
    }
}
