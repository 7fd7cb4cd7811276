/*
 * Shared constraint block that places an element 15dp from the parent's start and top edges; as an
 * object, a single instance serves every use.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object SearchStartTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 15.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = 15.dp)
    }
}
