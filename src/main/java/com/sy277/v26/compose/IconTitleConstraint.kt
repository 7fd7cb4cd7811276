/*
 * Constraint block that centers a composable vertically on icon and lines its start up exactly
 * with title's start, applied as a ConstrainScope lambda.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconTitleConstraint(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerVerticallyTo(icon)
            start.linkTo(title.start, 0.dp)
        }
    }
}
