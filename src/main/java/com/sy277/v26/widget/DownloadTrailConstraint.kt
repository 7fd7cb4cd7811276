/*
 * Same layout shape as the lead constraint but inset further: 43dp from the parent's start, 35dp
 * before download's start, and 5dp below the parent's top.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DownloadTrailConstraint (private val download: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            start.linkTo(parent.start, margin = 43.dp)
            top.linkTo(parent.top, margin = 5.dp)
            end.linkTo(download.start, margin = 35.dp)
            // Width stretches to fill what is left between the anchors, so the larger margins give
            // a narrower element than the lead variant.
            width = Dimension.fillToConstraints
        }
    }
}
