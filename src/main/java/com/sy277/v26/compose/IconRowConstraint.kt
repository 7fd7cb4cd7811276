/*
 * Constraint block that centers a composable vertically on icon and places its start 2 dp after
 * icon2's end, applied as a ConstrainScope lambda.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconRowConstraint(
    private val icon: ConstrainedLayoutReference,
    private val icon2: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerVerticallyTo(icon)
            start.linkTo(icon2.end, 2.dp)
        }
    }
}
