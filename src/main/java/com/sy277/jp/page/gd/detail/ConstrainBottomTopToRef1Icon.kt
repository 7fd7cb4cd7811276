/*
 * Constraint block that fills the height between ref1's bottom and the parent bottom and starts 10
 * dp after icon's end. It sets no end link.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBottomTopToRef1Icon(
    private val ref1: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(c: ConstrainScope) {
        c.bottom.linkTo(c.parent.bottom)
        c.top.linkTo(ref1.bottom)
        c.start.linkTo(icon.end, 10.dp)
    }
}
