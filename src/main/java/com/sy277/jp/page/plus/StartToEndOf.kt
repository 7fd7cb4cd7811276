/*
 * Constraint lambda placing a composable 10dp after a reference's end, vertically centered on it,
 * so items sit in a row.
 */
package com.sy277.jp.page.plus

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartToEndOf(val item: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(item)
        scope.start.linkTo(item.end, margin = 10.dp)
    }
}
