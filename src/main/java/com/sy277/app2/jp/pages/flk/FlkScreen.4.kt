package com.sy277.app2.jp.pages.flk

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.c3
import com.sy277.jp.c6

// Header bar showing the user's avatar, nickname and the flk text line.
@Composable
fun UserBar() {
    val activity = LocalActivity.current
    val vm: FlkVM = viewModel()
    val flk by remember { vm.flk }
    val userInfo = UserInfoModel.getInstance().userInfo
    val userIcon = userInfo?.userIcon ?: ""
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp)
            .padding(horizontal = 12.dp)
            .height(146.dp)
    ) {
        val userIconRef = createRef()
        // Declared first so it draws beneath the avatar and text, filling the whole 146dp bar.
        ResImage(
            resId = R.mipmap.flk_top1,
            modifier = Modifier.fillMaxSize()
        )
        // Only http(s) URLs load over the network; a missing icon (empty string) and any URL
        // ending in common.jpg use the bundled login icon instead.
        if (userIcon.startsWith("http") && !userIcon.endsWith("common.jpg")) {
            NetImage(
                url = userIcon,
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(userIconRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        } else {
            ResImage(
                resId = R.mipmap.ic_user_login,
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(userIconRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        }
        val userNameRef = createRef()
        Column(modifier = Modifier.constrainAs(userNameRef) {
            top.linkTo(userIconRef.top)
            start.linkTo(userIconRef.end, margin = 12.dp)
            // Linking both top and bottom to the avatar centres the column vertically on the 55dp
            // image.
            bottom.linkTo(userIconRef.bottom)
        }.wrapContentSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Falls back from nickname to username, then to an empty line when no user is loaded.
            val userNick = userInfo?.userNickname
                ?: userInfo?.username
                ?: ""
            T5(
                text = userNick,
                fontSize = 16f,
                color = c3
            )
            Space(8)
            T(
                text = flk,
                fontSize = 12f,
                color = c6
            )
        }
    }
}
