/*
 * Centers an element vertically on the dot and pins its end edge 14.5 dp inside the parent's end
 * edge.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsCenteredOnDotEnd(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(dot)
            // The end is tied to the parent, not the dot, so horizontal position does not follow
            // the dot.
            end.linkTo(parent.end, margin = 14.5.dp)
        }
    }
}
