/*
 * Constraint block that centers an item vertically in the parent and anchors it to the parent's
 * end.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.constraintlayout.compose.ConstrainScope

private object ServerItemConstrain13 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(parent)
        end.linkTo(parent.end)
    }
}
