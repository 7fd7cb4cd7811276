/*
 * Pins an element to its parent's top-start corner with 3dp margins.
 */
package com.sy277.v27

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * @description: 优惠标签的约束，贴在左上角
 */
internal object DiscountTopStartConstraint : Function1<ConstrainScope, Unit> {
    /**
     * Each margin drops to 0dp when the linked target is gone.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            constrainAs.parent.top,
            margin = 3f.dp,
            goneMargin = 0f.dp
        )
        constrainAs.start.linkTo(
            constrainAs.parent.start,
            margin = 3f.dp,
            goneMargin = 0f.dp
        )
    }

}
