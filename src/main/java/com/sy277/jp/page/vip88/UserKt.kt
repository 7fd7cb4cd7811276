/*
 * Draws the membership card shown at the top of the 88 VIP page. It shows a background image, the
 * logged-in user's avatar, nickname and username, and either an expiry time or a not-yet-opened
 * notice. A purchase button appears only while the membership is not valid. Membership state comes
 * from the Vip88Data argument and the user from the UserInfoModel singleton, and the only action
 * goes to Vip88VM.buy88Vip. Layout uses ConstraintLayout refs: the avatar is centred on the
 * background, and the three text lines hang off the avatar's right edge.
 */
package com.sy277.jp.page.vip88

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS16
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun UserItem(
    data: Vip88Data,
) {
    // viewModel() returns the Vip88VM held by the nearest ViewModelStoreOwner, so the button acts
    // on the same instance other composables on that screen get.
    val vm = viewModel<Vip88VM>()

    val userInfo = UserInfoModel.getInstance().userInfo
    // With no logged-in user the composable emits nothing at all, so the whole card, including the
    // purchase button, is absent.
    if (userInfo == null) return

    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 13.dp)
        .height(104.dp)
    ) {
        // All six refs are created even though openVip is only constrained when the membership is
        // invalid.
        val (bg, icon,userName, userId, validity, openVip) = createRefs()
        val painter = painterResource(R.mipmap.vip88_user)
        Image(
            painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .constrainAs(bg) {
                    // The background is linked only at top and bottom, with no horizontal link;
                    // together with fillMaxHeight it spans the full 104dp row height.
                    top.linkTo(parent.top)

                    bottom.linkTo(parent.bottom)
                },
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.FillHeight
        )
        T(
            text = userInfo.userNickname?:"player",
            fontSize = 14.5f,
            color = white,
            modifier = Modifier.constrainAs(userName) {


                // The nickname sits just above the username line and validity just below it, so
                // the three lines stack around the avatar's vertical centre.
                bottom.linkTo(userId.top, margin = 1.dp)
                start.linkTo(icon.end, margin = 7.dp)

            },
            true
        )

        T(
            text = "${I18nHelper.getStr(R.string.yonghumingmao)}${userInfo.username}",
            fontSize = 11f,
            color = Color(0xFFFFE8CD),
            modifier = Modifier.constrainAs(userId) {
                centerVerticallyTo(icon)
                start.linkTo(icon.end, margin = 7.dp)

            }
        )

        // Both branches bind to the same validity ref, and only one is composed; a null endtime
        // leaves nothing after the colon.
        if(data.isValid){
            T(
                text = "${I18nHelper.getStr(R.string.daoqishijian)} : ${data.endtime ?: ""}",
                fontSize = 11f,
                color = Color(0xFFFFE8CD),
                modifier = Modifier.constrainAs(validity) {
                    top.linkTo(userId.bottom, margin = 1.dp)
                    start.linkTo(icon.end, margin = 7.dp)

                }
            )
        }else{
            T(
                text = I18nHelper.getStr(R.string.ninweikaitong88viphuiyuan),
                fontSize = 11f,
                color = Color(0xFFFFE8CD),
                modifier = Modifier.constrainAs(validity) {
                    top.linkTo(userId.bottom, margin = 1.dp)
                    start.linkTo(icon.end, margin = 7.dp)

                }
            )
        }


        NetImage(
            userInfo.userIcon.let {
                // An empty icon string falls back to a local drawable resource, so NetImage
                // receives either a resource id or a string.
                if(it.isEmpty()) R.mipmap.ic_user_login else  it.replace("https","http")
            },
            Modifier
                .constrainAs(icon) {
                    centerVerticallyTo(bg)
                    start.linkTo(bg.start, margin = 11.5.dp)

                }
                .size(56.dp)
                .clip(CircleShape)
                .border(1.dp, white, CircleShape)
        )

        //开通VIP按钮
        if(!data.isValid)
        // Placed 13dp from the background's end and 16dp above its bottom, this button is composed
        // only in the invalid branch, so a valid member cannot trigger buy88Vip from this card.
        Box(
            Modifier
                .width(70.dp)
                .height(29.dp)
                .background(
                    Color(0xFFFFDDAC),
                    RCS16
                )
                .constrainAs(openVip) {
                    bottom.linkTo(bg.bottom, margin = 16.dp)
                    end.linkTo(bg.end, margin = 13.dp)
                }.click {
                    vm.buy88Vip()
                },
            contentAlignment = Alignment.Center
        ) {
            T(text = I18nHelper.getStr(R.string.kaitonghuiyuan),
                fontSize = 12f, color = Color(0xFFE2440B), modifier = Modifier, true)
        }

    }
}
