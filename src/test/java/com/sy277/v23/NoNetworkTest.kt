/*
 * Drives two ways into the app against one StubServer per class. NoNetworkActivity's retry button
 * is tapped first while the server drops connections and then while it answers. SplashActivity is
 * opened under channel "7" with the stored consent cleared, where agreeing in CanExitPrivacyDialog
 * must store the consent and start MainActivity. The global channel id is put back in a finally.
 */
package com.sy277.v23

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import com.sy277.apk.master.SplashActivity
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.view.main.MainActivity
import com.sy277.stub.server.StubServer
import com.tencent.mmkv.MMKV
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The no-network page (a failed connection opens it), and the privacy dialog of channel 7 that lets the user leave. */
@RunWith(RobolectricTestRunner::class)
class NoNetworkTest {

    /**
     * Idles the main looper up to 250 times with 20 ms sleeps between, about five seconds in all.
     * It returns quietly when [done] never holds, so the assertions after it report the failure.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun noNetworkPageRetriesUntilTheNetworkAnswersThenGoesBackToTheApp() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent().setComponent(ComponentName(app.packageName, "com.sy277.v23.NoNetworkActivity"))
        AppStatusManager.getInstance().appStatus = 1
        val page = Robolectric.buildActivity(NoNetworkActivity::class.java, intent).setup().get()
        server.dropConnections = true
        page.findViewById<TextView>(R.id.btn_try)!!.performClick()
        // With connections dropped, the retry must show exactly one toast, start nothing and leave
        // the page open.
        settle { ShadowToast.shownToastCount() > 0 }
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(shadowOf(page).nextStartedActivity)
        assertFalse(page.isFinishing)

        server.dropConnections = false
        page.findViewById<TextView>(R.id.btn_try)!!.performClick()
        // Once the server answers, the same button finishes the page and starts MainActivity.
        settle { page.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun channel7PrivacyDialogStartsTheAppOnAgreement() {
        val channel = AppBuildConfig.APP_UPDATE_ID
        AppBuildConfig.APP_UPDATE_ID = "7"
        try {
            // A false stored consent makes the splash show the privacy dialog instead of going on.
            MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false)
            val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as CanExitPrivacyDialog
            assertTrue(dialog.isShowing)
            // Nothing starts while the dialog is up; only the agree tap starts MainActivity.
            assertNull(shadowOf(splash).nextStartedActivity)
            dialog.findViewById<TextView>(R.id.tv_agree)!!.performClick()
            assertFalse(dialog.isShowing)
            assertTrue(MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false))
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            // Restores the process-wide channel id so later tests see the value they started with.
            AppBuildConfig.APP_UPDATE_ID = channel
        }
    }

    companion object {
        /**
         * Set once by startServer before any test of the class and shut down after the last one.
         */
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
