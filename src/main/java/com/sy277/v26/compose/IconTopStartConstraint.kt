/*
 * Constraint block placing a composable with its top 2 dp below icon's top and its start 7 dp
 * after icon's end.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconTopStartConstraint(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(icon.top, 2.dp)
            start.linkTo(icon.end, 7.dp)
        }
    }
}
