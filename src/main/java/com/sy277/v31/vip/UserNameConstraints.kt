/*
 * Supplies a constrainAs block that puts the username beside the avatar reference and aligns it by
 * the top edge; UserSubtitleConstraints does the same by the bottom edge.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 昵称约束：顶部对齐头像并下移 5dp，起始接头像末端 12dp */
internal class UserNameConstraints(private val avatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(end: ConstrainScope) {
        end.apply {
            top.linkTo(avatar.top, 5.dp)
            start.linkTo(avatar.end, 12.dp)
        }
    }
}
