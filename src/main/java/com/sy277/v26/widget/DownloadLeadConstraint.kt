/*
 * Places an element 5dp below the parent's top, spanning from 15dp after the parent's start to 7dp
 * before the download reference's start.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DownloadLeadConstraint(private val download: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            start.linkTo(parent.start, margin = 15.dp)
            top.linkTo(parent.top, margin = 5.dp)
            end.linkTo(download.start, margin = 7.dp)
            // fillToConstraints makes the width exactly the gap between the two horizontal anchors
            // rather than the content width.
            width = Dimension.fillToConstraints
        }
    }
}
