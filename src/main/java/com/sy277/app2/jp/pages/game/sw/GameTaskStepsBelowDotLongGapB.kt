/*
 * Places an element's top edge 27.5 dp below the bottom of the given dot reference.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowDotLongGapB(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The gap follows dot.bottom, so the element moves whenever the dot does.
            top.linkTo(dot.bottom, margin = 27.5.dp)
        }
    }
}
