/*
 * Hosts the VIP screens in one Compose navigation graph that starts at PageVip, and wraps each of
 * its four routes in a login check. The companion jump checks login before launching, while
 * ChecLoginRoute catches a screen being shown after the user is no longer logged in.
 */
package com.sy277.v31.vip

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.composable
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.jp.White
import com.sy277.v27.BaseJPActivity
import com.sy277.v31.route.AppNav
import com.sy277.v31.route.NavigationEffect

class JPVipActivity : BaseJPActivity() {

    override val paddingStatusBar: Boolean = false

    override val dark: Boolean = false

    override val color = White
    @Composable
    override fun Content() {
        VipRoute()
    }

    @Composable
    fun VipRoute(){
        NavigationEffect(startDestination = PageVip.route) {
            composable(route = PageVip.route) { ChecLoginRoute {
                VipPage()
            } }
            composable(route = PageVipRule.route) { ChecLoginRoute {
                VipRulePage()
            } }
            composable(route = PageVipCoupon.route) { ChecLoginRoute {
                VipCouponPage()
            } }
            composable(route = PageVipRecord.route) { ChecLoginRoute {
                VipRecordPage()
            } }
        }
    }

    @Composable
    fun ChecLoginRoute(page: @Composable () -> Unit) {
        if (UserInfoModel.getInstance().isLogined) {
            page.invoke()
        } else {
            LaunchedEffect(Unit) {
                AppNav.back()
                AuthActivity.jump(this@JPVipActivity)
            }
        }
    }

    companion object {
        fun jump(context: Context?) {
            // Logged-out callers are sent to AuthActivity instead, and this activity is not
            // started.
            if (!UserInfoModel.getInstance().isLogined) {
                AuthActivity.jump(context)
                return
            }
            // With a null context nothing is launched.
            context?.startActivity(Intent(context, JPVipActivity::class.java))
        }

        var activity: JPVipActivity? = null
    }
}
