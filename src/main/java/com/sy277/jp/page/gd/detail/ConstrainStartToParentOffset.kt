/*
 * Centers an element vertically in the parent and pins its start 10.5 dp from the parent's start.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainStartToParentOffset : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.centerVerticallyTo(c.parent)
        c.start.linkTo(c.parent.start, 10.5.dp)
    }
}
