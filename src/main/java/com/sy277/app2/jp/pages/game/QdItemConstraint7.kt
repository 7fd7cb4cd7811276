/*
 * Stateless singleton constraint block that centres an element vertically in its parent and pins
 * its end 12dp inside the parent's end edge.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object QdItemConstraint7 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            centerVerticallyTo(parent)
            end.linkTo(parent.end, margin = 12.dp)
        }
    }
}
