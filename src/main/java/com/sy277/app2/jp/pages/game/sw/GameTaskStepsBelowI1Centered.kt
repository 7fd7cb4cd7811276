/*
 * Sets an element 1.5 dp below the i1 reference and centers it horizontally on i1, so both share
 * one vertical axis.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class GameTaskStepsBelowI1Centered(private val i1: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(s: ConstrainScope) {
        with(s) {
            top.linkTo(i1.bottom, margin = 1.5.dp)
            // Links both start and end to i1, so a narrower or wider element stays centered on it.
            centerHorizontallyTo(i1)
        }
    }
}
