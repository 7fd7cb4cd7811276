package com.sy277.v27

import androidx.constraintlayout.compose.ConstrainScope

/** The box under a discount tag: along its bottom, across its width. */
internal object DiscountBoxConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.centerHorizontallyTo(scope.parent)
    }
}
