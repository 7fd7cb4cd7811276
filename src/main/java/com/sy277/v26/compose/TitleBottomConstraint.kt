/*
 * Constraint block placing a composable with its bottom 2 dp above icon's bottom and its start
 * aligned with title's start, as a ConstrainScope lambda.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleBottomConstraint(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(icon.bottom, 2.dp)
            start.linkTo(title.start, 0.dp)
        }
    }
}
