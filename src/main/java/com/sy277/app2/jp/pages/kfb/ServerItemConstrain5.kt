/*
 * Places an item 10 dp after the reference's end but centers it vertically in the parent, not on
 * the reference, so the two centers can differ.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain5(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(parent)
        start.linkTo(ref.end, 10.dp)
    }
}
