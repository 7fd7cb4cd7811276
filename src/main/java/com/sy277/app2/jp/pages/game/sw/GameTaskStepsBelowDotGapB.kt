/*
 * Constrains an element so its top edge sits 14 dp beneath the given dot's bottom edge.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowDotGapB(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The margin is measured from dot.bottom, so moving the dot shifts this element by the
            // same amount.
            top.linkTo(dot.bottom, margin = 14.dp)
        }
    }
}
