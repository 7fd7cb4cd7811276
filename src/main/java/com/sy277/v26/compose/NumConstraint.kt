/*
 * Constraint block that centers a composable vertically on icon and starts it 11.5 dp after num's
 * end, applied as a ConstrainScope lambda.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class NumConstraint(
    private val icon: ConstrainedLayoutReference,
    private val num: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerVerticallyTo(icon)
            start.linkTo(num.end, 11.5f.dp)
        }
    }
}
