/*
 * Constraint block with the same rules as ParentStartBottomConstraint: the composable sits 10 dp
 * in from the parent's start and 10 dp above its bottom.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartBottomConstraint2 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 10.dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
    }
}
