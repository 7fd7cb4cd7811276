/*
 * Draws the fixed-height header of the plus membership page: a round avatar at the left, the
 * nickname beside it, a membership badge after the name and an expiry or not-subscribed line
 * underneath. ConstraintLayout references tie every element to the avatar or the name. The badge
 * and the bottom text are both picked from the level state, and the expiry date comes from et or
 * etVip depending on that level. Since the states are read during composition, changing them
 * recomposes the header.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app1.parseTime
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.white

@Composable
fun PlusHeaderItem(
    user: UserInfoData,
    vipLevel: MutableIntState,
    et: MutableLongState,
    etVip: MutableLongState
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(83.dp)
    ) {

        // The icon reference is linked before its NetImage is emitted further down; references can
        // be constrained against before the composable that uses them appears.
        val (icon, name, expire) = createRefs()
        T(
            text = user.userNickname ?: "player",
            fontSize = 16f,
            color = c3,
            modifier = Modifier.constrainAs(name) {
                // Placing the name 7dp below the avatar's top and 8dp past its end keeps it moving
                // with the avatar.
                top.linkTo(icon.top, margin = 7.dp)
                start.linkTo(icon.end, margin = 8.dp)
            },
            isMedium = true,
        )

        // Levels above 1 get the larger plus_tag artwork with its bottom aligned to the name's
        // bottom, level 1 gets the smaller tag with a label, and levels of 0 or below get no
        // badge.
        if (vipLevel.intValue > 1) {
            Image(
                painter = painterResource(id = R.mipmap.plus_tag),
                contentDescription = null,
                modifier = Modifier
                    .width(82.dp)
                    .height(34.dp)
                    .constrainAs(createRef()) {
                        start.linkTo(name.end, margin = 3.dp)
                        bottom.linkTo(name.bottom)
                    },
                contentScale = ContentScale.FillBounds
            )
        } else if (vipLevel.intValue == 1) {
            // The Box stacks the centered white plus_normal label on top of the stretched tag
            // image.
            Box(
                modifier = Modifier
                    .width(75.5.dp)
                    .height(21.5.dp)
                    .constrainAs(createRef()) {
                        start.linkTo(name.end, margin = 3.dp)
                        centerVerticallyTo(name)
                    },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.plus_tag1),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds
                )
                T(
                    text = stringResource(id = R.string.plus_normal),
                    color = white
                )
            }
        }

        NetImage(
            url = if (user.userIcon.isEmpty()) {
                R.mipmap.ic_user_login
            } else {
                user.userIcon.replace("https", "http")
            },
            modifier = Modifier
                .constrainAs(icon) {
                    // Centred in the 83dp row, the 53dp avatar leaves 15dp above and 15dp below.
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = 11.5.dp)
                }
                .size(53.dp)
                .clip(CircleShape)
                .border(
                    width = 1.dp,
                    color = white,
                    shape = CircleShape,
                )
        )

        //会员到期文案
        val m = when (vipLevel.intValue) {
            // Level 1 formats et and level 2 formats etVip as yyyy-MM-dd; every other level,
            // including levels above 2, falls to the not-subscribed text.
            1 -> "${stringResource(id = R.string.daoqishijian)}: ${et.longValue.parseTime("yyyy-MM-dd")}"
            2 -> "${stringResource(id = R.string.daoqishijian)}: ${etVip.longValue.parseTime("yyyy-MM-dd")}"
            else -> stringResource(id = R.string.ninweikaitongplushuiyuan)
        }

        T(
            text = m,
            fontSize = 12f,
            color = c6,
            modifier = Modifier.constrainAs(createRef()) {
                // Sharing the name's start edge lines this text up under the nickname, and it sits
                // 3dp above the avatar's bottom.
                start.linkTo(name.start)
                bottom.linkTo(icon.bottom, margin = 3.dp)
            },
        )
    }
}
