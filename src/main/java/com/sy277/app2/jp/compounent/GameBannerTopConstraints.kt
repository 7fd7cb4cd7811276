/*
 * Constraint block pinning the element's top edge to the parent's top.
 */
package com.sy277.app2.jp.compounent

import androidx.constraintlayout.compose.ConstrainScope

object GameBannerTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(obj: ConstrainScope) {
        with(obj) {
            top.linkTo(parent.top)
        }
    }
}
