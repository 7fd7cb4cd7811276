/*
 * Constraint lambda that centers a layout vertically on reference d and starts it 2dp after d's
 * end edge, beside d.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CenterVerticallyStartAfterConstraint(
    private val d: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.apply {
            centerVerticallyTo(d)
            start.linkTo(d.end, margin = 2.dp)
        }
    }
}
