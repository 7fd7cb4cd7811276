/*
 * Drives a full code login of a mobile number the server does not know yet, from the app's main
 * screen through the auth activity, and checks that the password typed on the sheet that follows
 * reaches the server's user record. The companion object starts one server for the class and hands
 * it to StartTest before any test runs, so the app started by StartTest.startApp talks to it.
 * Sending the code, logging in and saving the password each finish asynchronously, so every step
 * after a request waits with settle. Each tap first waits out the app's repeat-tap guard.
 */
package com.sy277.app2.jp.auth

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.sy277.apk.master.StartTest
import com.sy277.app.R
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.settle
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The set-password sheet that a code login of a new mobile user brings up, with the main screen
 * running (a class of its own: see AuthAtStartTest).
 */
@RunWith(RobolectricTestRunner::class)
class NewMobileUserAtStartTest {

    /**
     * An empty rule, because the test launches its activities itself; the rule only finds and
     * drives their Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aNewMobileUserSetsAPasswordOnTheSheetAfterLogin() {
        val (_, main) = StartTest.startApp(compose, Intent(), File("target/screens/auth-setpwd"))
        // Written before the auth screen starts, because the steps below expect that screen to
        // show its phone and code fields.
        MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", "mobile")
        AuthActivity.jump(main)
        // jump only records the start request on main; launching that recorded intent is what
        // creates AuthActivity here.
        ActivityScenario.launch<AuthActivity>(shadowOf(main).nextStartedActivity)
        compose.waitForIdle()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13900000019")
        tap(R.string.hc_send_code)
        // The server keeps each sent code under its phone number, so an entry there means the send
        // request has been handled, and its value is then typed as the code.
        settle { server.state.codes["13900000019"] != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(server.state.codes.getValue("13900000019"))
        tap(R.string.hc_login)
        // Accepts the dialog that the login brings up by clicking its btn_agree view.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_agree)!!.performClick()

        // Looked up again on each call rather than held, picking the newest dialog that is still
        // showing and contains et1.
        val sheet = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.et1) != null } }
        settle { sheet() != null }
        // The login that the main screen has kept stays out of the storage that other apps read.
        assertFalse(File(Environment.getExternalStorageDirectory(), "quanquan").exists())
        // Both fields get the same value, and then the sheet is confirmed with its own btn_agree.
        sheet()!!.findViewById<EditText>(R.id.et1)!!.setText("mine123")
        sheet()!!.findViewById<EditText>(R.id.et2)!!.setText("mine123")
        sheet()!!.findViewById<View>(R.id.btn_agree)!!.performClick()
        // The new account is found under the phone number with an m in front, and the wait ends
        // once the server holds the typed password.
        settle { server.state.userByName("m13900000019")!!.password == "mine123" }
        assertEquals("mine123", server.state.userByName("m13900000019")!!.password)
    }

    /** Taps a text; taps on one control closer than 800 ms apart are dropped by the app. */
    private fun tap(text: Int) {
        // 850 ms keeps each tap outside the 800 ms window, even when two taps come in a row.
        Thread.sleep(850)
        // Matches the text that I18nHelper gives for the id, and only on clickable nodes, so a
        // plain label with the same text is not picked.
        compose.onNode(hasText(I18nHelper.getStr(text)) and hasClickAction()).performClick()
        compose.waitForIdle()
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.startForApp()
            // Also handed to StartTest, for the app that StartTest.startApp starts.
            StartTest.server = server
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
