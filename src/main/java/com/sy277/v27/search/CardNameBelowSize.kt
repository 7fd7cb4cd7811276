/*
 * Constraint block placing an element 9.dp below the bottom of size, with its start aligned to the
 * start of name.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CardNameBelowSize(
    private val size: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With no bottom link, the vertical position comes only from size.
        constrainAs.top.linkTo(size.bottom, margin = 9.dp)
        constrainAs.start.linkTo(name.start)
    }
}
