/*
 * Constraint block that anchors a composable at the parent's bottom-start corner, 10 dp from both
 * the start and bottom edges.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 10.dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
    }
}
