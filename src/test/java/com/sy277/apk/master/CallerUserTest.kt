/*
 * Starts MainActivity with a json extra, as an outside caller would, against LaterStart's server,
 * and uses settle until the expected dialog, user or started activity shows up. The privacy flag
 * is set first so that the start goes past the privacy terms. The last test clears it instead and
 * catches the process exit through a security manager.
 */
package com.sy277.apk.master

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sy277.apk.master.StartTest.Companion.dialogWith
import com.sy277.app.R
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.settle
import com.tencent.mmkv.MMKV
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Who the app runs for: the user a caller names, and a user who refuses the privacy terms. */
class CallerUserTest : LaterStart() {
    @Test
    fun aCallerNamingAnotherUserBringsTheSwitchUserDialog() {
        logInApp("player01", "123456")
        // A second session for player02, while player01 stays logged in, gives the caller a uid
        // and token unlike the current user's.
        val other = server.state.startSession(server.state.userByName("player02")!!)
        val json = """{"action":"action_sdk_jump_game_detail","uid":${other.uid},"token":"${other.token}","username":"player02","params":{"gameid":1001,"game_type":1}}"""
        // Marks the privacy terms as accepted, so the start does not stop at them.
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("json", json)).setup().get()
        // The dialog is found by its switch button; settle polls until it appears.
        settle { dialogWith(main, R.id.tv_switch) != null }
        val dialog = dialogWith(main, R.id.tv_switch)!!
        assertTrue(dialog.findViewById<TextView>(R.id.tv_switch_user)!!.text.contains("player02"))
        dialog.findViewById<View>(R.id.tv_switch)!!.performClick()
        // Tapping switch makes the caller's user the current one.
        settle { UserInfoModel.getInstance().userInfo?.uid == other.uid }
        var detail: Intent? = null
        settle {
            // Drains the started intents and keeps the first for FragmentHolderActivity, skipping
            // those before it.
            detail = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == FragmentHolderActivity::class.java.name }
            detail != null
        }
        // The holder's fragment class extra shows that the game detail page opens.
        assertEquals(GameDetailFragment::class.java, detail!!.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
    }

    @Test
    fun aCallersPayGoldOpensTheRechargePageOfItsUser() {
        // Here the caller names the user already logged in, so no switch dialog is tapped before
        // the recharge page opens.
        val user = logInApp("player02", "abcdef")
        val json = """{"action":"action_sdk_jump_pay_gold","uid":${user.uid},"token":"${user.token}","username":"player02"}"""
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("json", json)).setup().get()
        var pay: Intent? = null
        settle {
            pay = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == JPActivity::class.java.name }
            pay != null
        }
        // The default 0 is returned when the extra is absent; the page must be the recharge route.
        assertEquals(PageRoutes.ZF, pay!!.getIntExtra("page", 0))
    }

    @Test
    fun refusingThePrivacyTermsLeavesTheApp() {
        MMKV.defaultMMKV().removeValueForKey(MmkvKeys.DIALOG_USER_PRIVACY_POLICY)
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        compose.waitForIdle()
        // The refusal ends the process; a security manager turns the exit into an exception here.
        val exit = object : SecurityManager() {
            // Lets every other permission check pass, so only exits are intercepted.
            override fun checkPermission(perm: Permission) {}
            // Turns System.exit into an exception that carries its status.
            override fun checkExit(status: Int): Unit = throw SecurityException("exit $status")
        }
        System.setSecurityManager(exit)
        try {
            compose.onNodeWithText(I18nHelper.getStr(R.string.hc_disagree)).performClick()
            fail("the app did not leave")
        } catch (e: Throwable) {
            // The exception may arrive wrapped, so the whole cause chain is searched for an exit
            // with status 1.
            assertTrue(generateSequence(e) { it.cause }.any { it is SecurityException && it.message == "exit 1" })
        } finally {
            // Removed in finally, so later tests in this JVM run without it.
            System.setSecurityManager(null)
        }
        // After the refusal no acceptance is stored, and the launcher starts no further activity.
        assertFalse(MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false))
        assertEquals(null, shadowOf(launcher).nextStartedActivity)
    }
}
