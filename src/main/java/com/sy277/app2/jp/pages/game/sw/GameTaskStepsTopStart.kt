/*
 * Singleton constraint block placing an element 17.5 dp below the parent's top and 14.5 dp from
 * its start edge.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object GameTaskStepsTopStart: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 17.5.dp)
            start.linkTo(parent.start, margin = 14.5.dp)
        }
    }
}
