/*
 * Constraint block that anchors a composable at the parent's top-start corner, 10 dp from both the
 * start and top edges.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 10.dp)
        scope.top.linkTo(scope.parent.top, margin = 10.dp)
    }
}
