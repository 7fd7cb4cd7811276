/*
 * Places the title 2dp below the bottom of the back reference and 11.5dp in from the parent's
 * start, so it follows the back control vertically and shares its start inset with the subtitle.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1

internal class SmrzScreenTitleConstraints(
    private val back: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = back.bottom, margin = 2.dp)
        p1.start.linkTo(anchor = p1.parent.start, margin = 11.5.dp)
    }
}
