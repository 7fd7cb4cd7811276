/*
 * Centers an element vertically in its parent and pins its end 11.5dp inside the parent's end.
 */
package com.sy277.jp.page.plus

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object EndToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(parent)
            end.linkTo(parent.end, margin = 11.5.dp)
        }
    }
}
