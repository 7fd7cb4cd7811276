/*
 * Constraint block with the same effect as ParentStartTopConstraint: the composable sits 10 dp in
 * from the parent's start and top edges.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopConstraint2 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 10.dp)
        scope.top.linkTo(scope.parent.top, margin = 10.dp)
    }
}
