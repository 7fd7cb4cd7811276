/*
 * Supplies a constrainAs block that centres an element horizontally and anchors it near the bottom
 * of begin.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 券框约束：底部居中（水平居中 + bottom 对齐且上移 38dp） */
internal class CouponBoxConstraints(private val begin: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(end: ConstrainScope) {
        end.apply {
            centerHorizontallyTo(parent)
            // The 38dp margin lifts its bottom that far above begin's bottom.
            bottom.linkTo(begin.bottom, 38.dp)
        }
    }
}
