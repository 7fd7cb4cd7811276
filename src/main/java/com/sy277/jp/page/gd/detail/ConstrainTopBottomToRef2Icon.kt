/*
 * Constraint block that fills the height from the parent top down to ref2's top and starts 10 dp
 * after icon's end. It sets no end link.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopBottomToRef2Icon(
    private val ref2: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.top.linkTo(c.parent.top)
        c.bottom.linkTo(ref2.top)
        c.start.linkTo(icon.end, 10.dp)
    }
}
