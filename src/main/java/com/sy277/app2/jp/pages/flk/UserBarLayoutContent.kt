/*
 * Builds a header bar from a full-size background image, a circular 55dp avatar and a column
 * placed beside it. The column holds the user's name above the text of flkDelegate. The avatar is
 * loaded from the network or taken from a local icon, and both branches bind the same avatar
 * reference so the column's constraints hold either way. flkDelegate is a MutableState read during
 * composition, so assigning it a new value recomposes the bar with the new text.
 */
package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.C3
import com.sy277.jp.C6

/**
 * 头像距离顶部距离
 */
private val imageTopMargin = 52.dp

/**
 * 头像距离起始处距离
 */
private val imageStartMargin = 12.dp

/**
 * 头像大小
 */
private val imageSize = 55.dp

/**
 * 描述文本距离头像距离
 */
private val userInfoMarginStart = 10.dp

@Composable
internal fun UserBarLayout(
    img: String,
    user: UserInfoData?,
    flkDelegate: MutableState<String>,
    modifier: Modifier = Modifier,
) {
    ConstraintLayout(modifier = modifier) {
        // This reference is created before the branch so the avatar and the column both use it,
        // whichever image is drawn.
        val avatar = createRef()
        ResImage(
            R.mipmap.flk_top1,
            Modifier.fillMaxSize()
        )
        // Remote avatars are shown unless they point to the default placeholder image
        if (img.startsWith("http") && !img.endsWith("common.jpg")) {
            NetImage(
                img,
                Modifier
                    .size(imageSize)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        top.linkTo(parent.top, margin = imageTopMargin)
                        start.linkTo(parent.start, margin = imageStartMargin)
                    }
            )
        } else {
            // This fallback is used for values without the http prefix, such as an empty string,
            // and for addresses ending in common.jpg. It copies the size, clip and constraints of
            // the network branch so the layout does not shift.
            ResImage(
                R.mipmap.ic_user_login,
                Modifier
                    .size(imageSize)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        top.linkTo(parent.top, margin = imageTopMargin)
                        start.linkTo(parent.start, margin = imageStartMargin)
                    }
            )
        }
        val userInfo = createRef()
        Column(
            modifier = Modifier
                .constrainAs(userInfo) {
                    // The column's vertical center matches the avatar's center, and its start sits
                    // 10dp past the avatar's end edge.
                    centerVerticallyTo(avatar)
                    start.linkTo(avatar.end, margin = userInfoMarginStart)
                }
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            T5(
                user?.userNickname ?: user?.username ?: "",
                16f,
                C3
            )
            Space(8)
            // Reading value here subscribes this composition to later changes of flkDelegate.
            T(
                flkDelegate.value,
                12f,
                C6
            )
        }
    }
}
