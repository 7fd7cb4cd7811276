/*
 * Constraint block that ties an item's start, end and top to the given reference, so it is
 * centered horizontally over that reference and sits at its top.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ServerItemConstrain16(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(ref.start)
        end.linkTo(ref.end)
        top.linkTo(ref.top)
    }
}
