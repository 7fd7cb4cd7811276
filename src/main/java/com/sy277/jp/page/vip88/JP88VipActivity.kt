/*
 * Hosts Vip88Screen in an activity with dark set to false and a fixed background colour. A
 * companion entry point requires login first. The companion also holds the live instance and a
 * shared freshKey counter.
 */
package com.sy277.jp.page.vip88

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color

import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.v27.BaseJPActivity

class JP88VipActivity: BaseJPActivity() {
    override val dark: Boolean = false
    override val color: Color = Color(0xFFFFEFD9)
    /**
     * When true, the next onResume bumps freshKey once and then resets this flag.
     */
    var isToPayPage: Boolean = false

    @Composable
    override fun Content() {
        Vip88Screen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
    }

    override fun onDestroy() {
        // The reference is cleared only if it still points here, so an older instance being
        // destroyed cannot null a newer one.
        if (activity === this) activity = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isToPayPage) {
            // Incremented when returning from the payment page
            freshKey.intValue++
            isToPayPage = false
        }
    }

    companion object{
        /**
         * This is Compose state, so composables that read it recompose on each increment.
         */
        val freshKey = mutableIntStateOf(0)
        var activity: JP88VipActivity? = null

        fun jump(context: Context?) {
            // Logged-out users go to the auth screen instead, and a null context makes the start a
            // no-op.
            if (!UserInfoModel.instance.isLogined()) {
                AuthActivity.jump(context)
                return
            }
            context?.startActivity(Intent(context, JP88VipActivity::class.java))
        }
    }
}
