/*
 * Pins the back control 34dp below the parent's top edge and flush with its start edge, with no
 * start margin.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.functions.Function1

internal object SmrzScreenBackConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = p1.parent.top, margin = 34.dp)
        p1.start.linkTo(anchor = p1.parent.start)
    }
}
