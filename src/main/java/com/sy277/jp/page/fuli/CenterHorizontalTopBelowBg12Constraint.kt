/*
 * Constraint lambda that centers a layout horizontally in its parent and places its top 12.5dp
 * below the top edge of bg.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CenterHorizontalTopBelowBg12Constraint(private val bg: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerHorizontallyTo(parent)
            top.linkTo(bg.top, margin = 12.5.dp)
        }
    }
}
