/*
 * Constraint block that ties an item's end and bottom to the reference's, placing it in that
 * reference's bottom-end corner with no margins.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain2(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(ref.end)
        bottom.linkTo(ref.bottom)
    }
}
