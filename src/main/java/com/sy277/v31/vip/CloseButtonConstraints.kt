/*
 * Supplies a constrainAs block that places an element directly above the begin reference, flush
 * with the parent's end side.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 关闭按钮约束：右上角（底到上 begin、右到 parent.end） */
internal class CloseButtonConstraints(private val begin: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // The 15dp margin keeps it off the end edge.
            end.linkTo(parent.end, 15.dp)
            bottom.linkTo(begin.top)
        }
    }
}
