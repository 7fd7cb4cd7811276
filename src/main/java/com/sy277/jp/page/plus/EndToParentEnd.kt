/*
 * Constraint lambda that vertically centers a composable on a given reference and pins its end
 * 17dp from the parent's end.
 */
package com.sy277.jp.page.plus

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EndToParentEnd(val item: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(item)
        scope.end.linkTo(scope.parent.end, margin = 17.dp)
    }
}
