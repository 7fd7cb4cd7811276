/*
 * Builds a user header inside a ConstraintLayout scope supplied by the caller: a circular 55dp
 * avatar at the top start, with a name line and a subtitle line beside it. Both text lines are
 * positioned only relative to the avatar reference, so either image branch must constrain itself
 * under that same reference.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.c3
import com.sy277.jp.c6

/** ===== ConstraintLayout 内容块：头像/昵称/信息 ===== */
@Composable
fun UserBarConstraintLayout(
    scope: ConstraintLayoutScope,
    img: String,
    username: String,
    sqket: String?
) {
    scope.apply {
        val (avatar, end, subtitle) = createRefs()

        // Any img starting with "http", https included, loads through NetImage; any other value
        // shows the local ic_user_login image instead.
        if (img.startsWith("http")) {
            NetImage(
                img,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
            )
        } else {
            ResImage(
                R.mipmap.ic_user_login,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
            )
        }


        // The name sits 5dp below the avatar's top and the subtitle 5dp above its bottom, both
        // 12dp after its end, so the two lines share the avatar's height.
        T5(
            username,
            18f,
            c3,
            Modifier.constrainAs(end, UserNameConstraints(avatar))
        )

        T(
            sqket!!,
            12f,
            c6,
            Modifier.constrainAs(subtitle, UserSubtitleConstraints(avatar))
        )

    }
}
