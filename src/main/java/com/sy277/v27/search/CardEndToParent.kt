/*
 * Pins an element to the parent's end edge with no margin, centered vertically in the parent.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope

internal fun CardEndToParent(constrainAs: ConstrainScope) {
    constrainAs.centerVerticallyTo(constrainAs.parent)
    constrainAs.end.linkTo(constrainAs.parent.end)
}
