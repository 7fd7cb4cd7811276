/*
 * Centers an element vertically in the parent, right of the given icon; as a (ConstrainScope) ->
 * Unit it fits wherever a constraint block is expected.
 */
package com.sy277.jp.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CenteredRowConstraints(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            centerVerticallyTo(parent)
            start.linkTo(icon.end, margin = 10.dp)
            end.linkTo(parent.end, margin = 10.dp)
            // The width comes from the gap between the two linked edges, minus both 10 dp margins,
            // rather than from the content.
            width = Dimension.fillToConstraints
        }
    }
}
