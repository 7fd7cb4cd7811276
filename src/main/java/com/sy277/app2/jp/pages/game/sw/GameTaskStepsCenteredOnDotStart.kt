/*
 * Centers an element vertically on the dot and starts it 2 dp after the dot's end edge, keeping
 * them side by side.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsCenteredOnDotStart(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(dot)
            // The gap is taken from dot.end, so the element shifts along with the dot
            // horizontally.
            start.linkTo(dot.end, margin = 2.dp)
        }
    }
}
