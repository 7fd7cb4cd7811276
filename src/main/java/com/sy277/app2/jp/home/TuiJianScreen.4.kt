package com.sy277.app2.jp.home

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.GmControlHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.c3
import com.sy277.jp.ext.click
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.jp.white
import com.sy277.v31.vip.JPVipActivity

@Composable
private fun EnterRow(vo: EnterVo) {
    val act = LocalActivity.current
    LazyRow(
        Modifier
            .fillMaxWidth()
            .height(92.dp)
            .background(white),
    ) {
        // A hidden entry still takes an item slot but composes nothing, so it adds no width or
        // padding.
        items(vo.data.size) { i ->
            val e = vo.data[i]
            // Entry 6 (trading) is only shown when the deal feature is enabled
            if (e.menu_id != 6 || GmControlHelper().enabledDealFeature()
            ) {
                Column(
                    Modifier
                        .click {
                            // Without a current Activity the tap does nothing.
                            if (act != null) {
                                // A null menu_id becomes 0, which matches no branch in jumpEnter,
                                // so tapping such an entry does nothing.
                                jumpEnter(act, e.menu_id ?: 0)
                            }
                        }
                        .padding(start = 12.dp)
                        .widthIn(min = 54.dp, max = 80.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // FillHeight keeps the icon at 42dp high and lets its width follow the image's
                    // aspect ratio.
                    NetImage(
                        e.pic,
                        Modifier.height(42.dp),
                        contentScale = ContentScale.FillHeight,
                    )
                    Space(3)
                    T5(e.title, 12.5f, c3)
                }

            }
        }
        // Each entry has only start padding, so this trailing item gives the last entry the same
        // 12dp gap on its right.
        item {
            Spacer(Modifier.width(12.dp))
        }
    }
}

/**
 * Login state is read at tap time, so a login in between takes effect. Every listed id sends
 * logged-out users to AuthActivity, and ids outside 1 to 7 do nothing.
 */
private fun jumpEnter(act: Activity, menuId: Int) {
    val isLogined = UserInfoModel.getInstance().isLogined()
    when (menuId) {
        1 -> {
            if (isLogined) {
                JP88VipActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

        2 -> {

            if (isLogined) {
                JPActivity.jump(1, act, true)
            } else {
                AuthActivity.jump(act)
            }
        }

        3 -> {


            if (isLogined) {
                JPVipActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

        4 -> {
            if (isLogined) {
                JPActivity.jump(7, act, true)
            } else {
                AuthActivity.jump(act)
            }
        }

        5 -> {
            if (isLogined) {
                BrowserActivity.newInstance(
                    act,
                    "https://app.example/#/welfare_form_648"
                )
            } else {
                AuthActivity.jump(act)
            }
        }

        // The deal-feature check lives only in EnterRow, so any other caller reaching id 6 skips
        // it.
        6 -> {
            if (isLogined) {
                FragmentHolderActivity.startFragmentInActivity(act, TransactionMainFragment())
            } else {
                AuthActivity.jump(act)
            }
        }

        7 -> {
            if (isLogined) {
                JPPlusActivity.jump(act)
            } else {
                AuthActivity.jump(act)
            }
        }

    }
}
