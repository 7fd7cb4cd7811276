/*
 * Starts the app through StartTest.mainAfterSplash and checks the dialogs shown after the splash
 * against the server's data file. The page count of each dialog's ViewPager2 must equal the number
 * of matching entries in that data.
 */
package com.sy277.apk.master

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.sy277.apk.master.StartTest.Companion.dialogWith
import com.sy277.apk.master.StartTest.Companion.loggedInBefore
import com.sy277.apk.master.StartTest.Companion.mainAfterSplash
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.stub.server.settle
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** What a start shows beside the home tab: pop-ups and rewards. */
class LaunchPopUpTest : LaterStart() {
    @Test
    fun withNoNewerVersionTheLaunchPopUpsShowAndAReturningUserGetsHisReward() {
        // Offers vercode 0, so no newer version is offered; LaterStart restores the data file's
        // version after each test.
        server.state.version = JsonObject(server.data.version + ("vercode" to JsonPrimitive(0)))
        val first = mainAfterSplash(compose)
        settle { dialogWith(first, R.id.vp) != null }
        val pops = dialogWith(first, R.id.vp)!!.findViewById<ViewPager2>(R.id.vp)!!
        // Only pop-ups whose old_user is "0" are shown at this first start.
        assertEquals(server.data.list("pops").count { it.getValue("old_user").jsonPrimitive.content == "0" }, pops.adapter!!.itemCount)

        val uid = loggedInBefore("player02")
        val later = mainAfterSplash(compose)
        settle { dialogWith(later, R.id.ll_button) != null }
        dialogWith(later, R.id.ll_button)!!.findViewById<View>(R.id.ll_button)!!.performClick()
        // Tapping the reward button raises that user's integral on the server to 100.
        settle { server.state.users.getValue(uid).integral == 100 }
    }

    @Test
    fun aPddBuildShowsTheRewardsOfTheLoginReply() {
        // The PDD id holds for this test only; finally puts back "1" so that later tests see the
        // usual build.
        AppBuildConfig.APP_UPDATE_ID = AppBuildConfig.PDD_ID
        try {
            val uid = loggedInBefore("player01")
            val main = mainAfterSplash(compose)
            settle { dialogWith(main, R.id.i_btn_close) != null }
            val rewards = dialogWith(main, R.id.i_btn_close)!!.findViewById<ViewPager2>(R.id.vp)!!
            assertEquals(server.data.list("login_popups").count { it.getValue("uid").jsonPrimitive.int == uid }, rewards.adapter!!.itemCount)
        } finally {
            AppBuildConfig.APP_UPDATE_ID = "1"
        }
    }
}
