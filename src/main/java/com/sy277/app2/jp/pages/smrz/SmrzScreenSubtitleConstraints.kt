/*
 * Places the subtitle 5dp below the bottom of the reference passed as t1 and 11.5dp in from the
 * parent's start edge, the same start inset the title uses.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1

internal class SmrzScreenSubtitleConstraints(private val t1: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = t1.bottom, margin = 5.dp)
        p1.start.linkTo(anchor = p1.parent.start, margin = 11.5.dp)
    }
}
