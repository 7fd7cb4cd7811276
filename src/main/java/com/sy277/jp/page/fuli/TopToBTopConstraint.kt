/*
 * Constraint lambda that sets only a layout's top, 7.5dp below the top edge of b, with no
 * horizontal link.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TopToBTopConstraint(private val b: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(b.top, margin = 7.5.dp)
        }
    }
}
