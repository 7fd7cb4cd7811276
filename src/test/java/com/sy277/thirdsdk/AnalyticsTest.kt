/*
 * Checks the analytics hook-up under Robolectric with two tests. The first runs the third-party
 * privacy init, then taps the test screen's login and pay buttons and reads the events
 * MobclickAgent records. The second checks that DeviceUtils keeps the local id it first made. The
 * event list is cleared after the init, so only the screen's events are counted.
 */
package com.sy277.thirdsdk

import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.BaseApp
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.v33.utils.DeviceUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.runBlocking
import lib.analytics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun theTestScreensEventsReachAnalyticsAfterConsentAndSmallOrdersAreDropped() {
        ApplicationProvider.getApplicationContext<BaseApp>().doThirdPrivacyInit()
        // The channel must be the app channel with "C_" in front, which shows the init has run.
        assertEquals("C_" + AppChannelUtils.getChannel(), UMConfigure.getChannel())
        MobclickAgent.events.clear()
        val screen = Robolectric.buildActivity(TestThirdSDKActivity::class.java).setup().get()
        screen.findViewById<Button>(R.id.btnLogin)!!.performClick()
        screen.findViewById<Button>(R.id.btnPay1)!!.performClick()
        val events = MobclickAgent.events
        // Counts the pay events from the first tap at the normal threshold, so the raised
        // threshold's tap can be checked to add none.
        val paid = events.count { it["event"] == "e_pay" }
        AnalyticsHelper.setSmallRechargeOrderAmount(6)
        try {
            screen.findViewById<Button>(R.id.btnPay1)!!.performClick()
        } finally {
            // Puts the threshold back to 1 in a finally, so later tests run with the usual value.
            AnalyticsHelper.setSmallRechargeOrderAmount(1)
        }
        assertTrue(events.any { it["event"] == "sign_in" && it["userid"] == "zh_test_third_sdk" })
        assertTrue(paid > 0)
        assertEquals(paid, events.count { it["event"] == "e_pay" })
    }

    @Test
    fun deviceIdsAreReadOnceAndKept() = runBlocking {
        DeviceUtils.init()
        val local = DeviceUtils.localID
        assertNotEquals("", DeviceUtils.androidID)
        assertTrue(local.length >= 16)
        // Blanking the field and running init again must bring back the very same id, not make a
        // new one.
        DeviceUtils.localID = ""
        DeviceUtils.init()
        assertEquals(local, DeviceUtils.localID)
    }
}
