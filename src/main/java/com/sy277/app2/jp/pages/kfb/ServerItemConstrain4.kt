/*
 * Constraint block that places an item 3 dp after the reference's end and centers it vertically on
 * that reference rather than on the parent.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain4(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(ref)
        start.linkTo(ref.end, 3.dp)
    }
}
