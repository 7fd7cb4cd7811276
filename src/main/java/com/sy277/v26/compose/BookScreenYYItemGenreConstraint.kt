/*
 * Constraint for the reservation button: it pins the button's end to the parent's end and aligns
 * its top with the genre label reference it is given.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 预约按钮约束：靠右，顶部与类型标签对齐
 */
internal class BookScreenYYItemGenreConstraint(
    private val genre: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 右侧贴父布局右侧，顶部与类型标签顶部对齐
            end.linkTo(parent.end)
            top.linkTo(genre.top)
        }
    }
}
