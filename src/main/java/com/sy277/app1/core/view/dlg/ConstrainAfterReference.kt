/*
 * Constraint block that puts a composable 4 dp past t1's end and centres it vertically on t1, so
 * it sits level beside t1.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainAfterReference(val t1: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(t1.end, margin = 4.dp)
        scope.centerVerticallyTo(t1)
    }
}
