/*
 * Constraint lambda that places a layout 12dp from the parent's start and 17.5dp below its top.
 */
package com.sy277.jp.page.fuli

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private val StartTopToParentConstraint : ConstrainScope.() -> Unit
    get() = {
        start.linkTo(parent.start, margin = 12.dp)
        top.linkTo(parent.top, margin = 17.5.dp)
    }
