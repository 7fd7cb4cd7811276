/*
 * Constraint lambda that centers a layout vertically on t and starts it 5dp after t's end edge,
 * beside t.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class VerticalCenterStartAfterConstraint(private val t: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.apply {
            centerVerticallyTo(t)
            start.linkTo(t.end, margin = 5.dp)
        }
    }

}
