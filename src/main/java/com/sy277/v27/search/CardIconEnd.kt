/*
 * Constraint block that anchors an element's end and bottom edges to those of icon, putting it in
 * icon's bottom-end corner.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CardIconEnd(
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(icon.end)
        constrainAs.bottom.linkTo(icon.bottom)
    }
}
