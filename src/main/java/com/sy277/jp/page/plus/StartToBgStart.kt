/*
 * Constraint lambda placing a composable 11dp inside the start edge of a background reference and
 * vertically centered on it.
 */
package com.sy277.jp.page.plus

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StartToBgStart(val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(bg.start, margin = 11.dp)
        scope.centerVerticallyTo(bg)
    }
}
