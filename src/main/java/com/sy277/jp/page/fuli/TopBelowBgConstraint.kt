/*
 * Constraint lambda that sets only a layout's top, 18dp below the top edge of bg, with no
 * horizontal link.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TopBelowBgConstraint(private val bg: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(bg.top, margin = 18.dp)
        }
    }
}
