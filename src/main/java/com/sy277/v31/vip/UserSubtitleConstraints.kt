/*
 * Supplies a constrainAs block that places an element 12dp after the avatar reference's end, with
 * its bottom 5dp above the avatar's bottom.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class UserSubtitleConstraints(private val avatar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(end: ConstrainScope) {
        end.apply {
            bottom.linkTo(avatar.bottom, 5.dp)
            start.linkTo(avatar.end, 12.dp)
        }
    }
}
