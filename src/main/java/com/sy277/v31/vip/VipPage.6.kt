package com.sy277.v31.vip

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c6

// User bar at the top of the VIP page: avatar, user name and the VIP status line.
@Composable
fun UserBar(vm: VipVM = viewModel()) {
    // Reading through the delegate ties recomposition to changes in this state.
    val isVip by remember { vm.isVip }
    val vipInfo by remember { vm.mVipInfo }
    val userInfo = UserInfoModel.getInstance().userInfo
    // With no logged-in user, the name and icon become empty strings.
    val username = userInfo?.username ?: ""
    val userIcon = userInfo?.userIcon ?: ""
    // A VIP with no loaded info still gets the VIP line, filled with the not-activated text.
    val vipTime = if (isVip) {
        I18nHelper.getStr1(
            R.string.code_68a8245f,
            vipInfo?.toTimeStr() ?: I18nHelper.getStr(R.string.hc_not_activated)
        )
    } else I18nHelper.getStr(R.string.code_68a82460)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(55.dp),
    ) {
        val (img, name, time) = createRefs()
        // Only icons starting with "http" load from the network. An empty or null icon, or any
        // other value, shows the bundled login image instead.
        if (userIcon.startsWith("http")) {
            NetImage(
                userIcon,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )
        } else {
            ResImage(
                R.mipmap.ic_user_login,
                Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )
        }
        T5(username, 18f, c3, Modifier.constrainAs(name) {
            // The name sits on the avatar's top edge and the time (79) on its bottom edge, both
            // 7dp to its right.
            start.linkTo(img.end, 7.dp)
            top.linkTo(img.top)
        })
        T(vipTime!!, 12f, c6, Modifier.constrainAs(time) {
            start.linkTo(img.end, 7.dp)
            bottom.linkTo(img.bottom)
        })
    }
}
