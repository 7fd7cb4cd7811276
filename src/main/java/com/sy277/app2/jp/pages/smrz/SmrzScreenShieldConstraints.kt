/*
 * Pins the shield image 52dp below the parent's top edge and flush against its end edge, with no
 * end margin.
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.functions.Function1

internal object SmrzScreenShieldConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(anchor = p1.parent.top, margin = 52.dp)
        p1.end.linkTo(anchor = p1.parent.end)
    }
}
