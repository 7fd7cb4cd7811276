/*
 * Constraint block that pins an item to the parent's start and centers it vertically.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.constraintlayout.compose.ConstrainScope

private object ServerItemConstrain1 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        centerVerticallyTo(parent)
    }
}
