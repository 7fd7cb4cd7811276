/*
 * Constraint block that pins a banner indicator to the parent's end edge, 14 dp above the parent's
 * bottom.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object BannerIndicatorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(obj: ConstrainScope) {
        with(obj) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, margin = 14.dp)
        }
    }
}
