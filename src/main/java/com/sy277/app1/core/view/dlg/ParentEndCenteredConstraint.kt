/*
 * Constraint block that pins a composable 10 dp in from the parent's end edge and centres it
 * vertically within the parent.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEndCenteredConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = 10.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}
