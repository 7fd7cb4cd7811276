/*
 * Constraint block that pins the constrained element's top 14 dp below the bottom of the dot
 * reference passed in.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowDotGapA(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Only the vertical anchor is set here, so horizontal placement is left to other
            // constraints.
            top.linkTo(dot.bottom, margin = 14.dp)
        }
    }
}
