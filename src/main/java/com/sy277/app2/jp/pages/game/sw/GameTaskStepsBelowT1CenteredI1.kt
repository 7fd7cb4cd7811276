/*
 * Stacks an element 1.5 dp under t1 while centering it horizontally on i1, mixing anchors from two
 * references.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowT1CenteredI1(private val t1: ConstrainedLayoutReference,private val i1: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(s: ConstrainScope) {
        with(s) {
            top.linkTo(t1.bottom, margin = 1.5.dp)
            // Centering uses i1, not t1, so the element aligns with i1 even when t1 sits
            // off-center from it.
            centerHorizontallyTo(i1)
        }
    }
}
