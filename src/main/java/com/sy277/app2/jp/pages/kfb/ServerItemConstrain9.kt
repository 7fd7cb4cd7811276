/*
 * Uses two references: the item's bottom sits 8 dp above the first reference's bottom, while its
 * start lines up with the second reference's start.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain9(
    private val ref: ConstrainedLayoutReference,
    private val ref2: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(ref.bottom, 8.dp)
        start.linkTo(ref2.start)
    }
}
