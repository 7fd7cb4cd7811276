/*
 * Constraint block that puts a composable 4 dp past the end of tj and centres it vertically on t1,
 * so horizontal and vertical anchors can differ.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainAfterFirstReference(val tj: ConstrainedLayoutReference, val t1: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(tj.end, margin = 4.dp)
        scope.centerVerticallyTo(t1)
    }
}
