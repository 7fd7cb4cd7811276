/*
 * Anchors an element's top 14 dp under the dot reference's bottom.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowDotGapC(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // No start or end link is made, so this block alone does not fix horizontal position.
            top.linkTo(dot.bottom, margin = 14.dp)
        }
    }
}
