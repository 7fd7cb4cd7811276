/*
 * Constraint block that centers an element vertically on icon and aligns its start edge with the
 * start of name.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ActiveCenterIcon(
    private val icon: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerVerticallyTo(icon)
        // The start edges match name exactly, with no margin.
        constrainAs.start.linkTo(name.start)
    }
}
