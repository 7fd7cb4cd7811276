/*
 * Pins an element's end and bottom edges to the icon's end and bottom with no margin, so it sits
 * over the icon's bottom-end corner.
 */
package com.sy277.jp.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconAlignConstraints(private val icon: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            end.linkTo(icon.end)
            bottom.linkTo(icon.bottom)
        }
    }
}
