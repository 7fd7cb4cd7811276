/*
 * Constraint block that centers an element vertically on the title and pins its end 7dp inside the
 * parent's end, so it differs from the end constraint only in margin.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class SearchTitleConstraint(private val title: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(title)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 7.dp)
    }
}
