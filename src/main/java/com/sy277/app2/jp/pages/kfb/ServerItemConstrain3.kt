/*
 * Constraint block that places an item 10 dp after the reference's end edge, with the item's top 6
 * dp below the reference's top.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain3(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(ref.top, 6.dp)
        start.linkTo(ref.end, 10.dp)
    }
}
