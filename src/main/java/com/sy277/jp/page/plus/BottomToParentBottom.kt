/*
 * Reusable constraint lambda pinning a composable's bottom edge 2dp above its ConstraintLayout
 * parent's bottom.
 */
package com.sy277.jp.page.plus

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BottomToParentBottom : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = 2.dp)
    }
}
