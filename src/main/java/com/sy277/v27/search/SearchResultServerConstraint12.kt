/*
 * Singleton constrain block that pins its element to the parent's end edge and centers it
 * vertically within the parent.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope

object SearchResultServerConstraint12 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
        scope.end.linkTo(scope.parent.end)
    }
}
