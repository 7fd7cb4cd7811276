/*
 * Constraint lambda that places a layout 12dp from its parent's start edge and 7dp below the
 * bottom edge of reference t.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class StartToParentTopBelowConstraint(private val t: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(parent.start, margin = 12.dp)
            top.linkTo(t.bottom, margin = 7.dp)
        }
    }
}
