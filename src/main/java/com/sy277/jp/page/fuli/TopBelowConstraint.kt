/*
 * Constraint lambda that sets only a layout's top, 8dp below the bottom edge of t1, with no
 * horizontal link.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TopBelowConstraint(private val t1: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(t1.bottom, margin = 8.dp)
    }
}
