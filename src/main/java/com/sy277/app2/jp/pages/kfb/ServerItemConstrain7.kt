/*
 * Places an item 10 dp after the reference's end, with the item's bottom 5 dp above the
 * reference's bottom, so the two are bottom-aligned with a gap.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain7(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(ref.bottom, 5.dp)
        start.linkTo(ref.end, 10.dp)
    }
}
