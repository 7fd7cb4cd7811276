/*
 * Places a composable just right of a reference element; an instance serves directly as the
 * constrainAs block through the (ConstrainScope) -> Unit type.
 */
package com.sy277.app2.jp.pages.flk

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 引用对象约束（引用顶部对齐）
internal class FlkTopAlignRef(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        // Top sits 4.dp below the reference's top.
        top.linkTo(reference.top, margin = 4.dp)
        start.linkTo(reference.end, margin = 6.dp)
    }
}
