/*
 * Constraint block that drops an element's top 27.5 dp below the dot's bottom, a wider gap than 14
 * dp.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowDotLongGapA(private val dot: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Only the top anchor is set, so horizontal placement comes from elsewhere.
            top.linkTo(dot.bottom, margin = 27.5.dp)
        }
    }
}
