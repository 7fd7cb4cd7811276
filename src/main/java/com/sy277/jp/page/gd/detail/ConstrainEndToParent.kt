/*
 * Centers an element vertically in the parent and pins its end 9.5 dp inside the parent's end.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainEndToParent : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.centerVerticallyTo(c.parent)
        c.end.linkTo(c.parent.end, 9.5.dp)
    }
}
