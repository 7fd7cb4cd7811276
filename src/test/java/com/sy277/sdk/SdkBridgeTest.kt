package com.sy277.sdk

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.sdk.auth.YqSDKAuthActivity
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.settle
import com.sy277.stub.server.vpnSdk
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game-SDK bridge: another app opens a game's page with the game's token. */
@RunWith(RobolectricTestRunner::class)
class SdkBridgeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aLinkWithTheGamesTokenOpensTheGameForDownload() {
        val token = "0123456789abcdef0123456789abcdef"
        server.vpnSdk.sdkTokens[token] = 10002
        // The user parameter is JSON, URI-encoded so that it stays one query value.
        val user = android.net.Uri.encode("{\"uid\":10002,\"token\":\"$token\"}")
        val link = android.net.Uri.parse("tsssdk://open?type=download&gameid=1001&user=$user")
        val proxy = Robolectric.buildActivity(TssSdkSchemaActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // The link activity finishes once it has started the next page.
        settle { proxy.isFinishing }
        val page = shadowOf(proxy).nextStartedActivity
        assertEquals(SdkFragmentContainerActivity::class.java.name, page.component?.className)
        assertEquals("game_info", page.getStringExtra("sdk_route"))
        val args = page.getBundleExtra("sdk_args")!!
        assertEquals(1001, args.getInt("gameid"))
        assertTrue(args.getBoolean("from_sdk"))
        assertEquals(10002, UserInfoModel.getInstance().userInfo?.uid)
    }

    @Test
    fun aGameAsksForALoginAndGetsTheUsersSdkTokenBack() {
        val user = logInApp("player01", "123456")
        val start = Intent().putExtra("type", "login").putExtra("gameid", 1001).putExtra("gamename", "星海远征").putExtra("pkg", "example.game.starsea")
        val proxy = Robolectric.buildActivity(TssSdkProxyActivity::class.java, start).setup().get()
        val ask = shadowOf(proxy).nextStartedActivityForResult
        assertEquals(YqSDKAuthActivity::class.java.name, ask.intent.component?.className)
        // The auth screen is started for a result, so the NEW_TASK flag must be absent.
        assertEquals(0, ask.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val auth = Robolectric.buildActivity(YqSDKAuthActivity::class.java, ask.intent).setup().get()
        // Waits up to ten seconds for the screen's state to reach Logined before pressing its
        // button.
        compose.waitUntil(10_000) { auth.vm.state.value == com.sy277.sdk.auth.LoginState.Logined }
        compose.onNodeWithText(I18nHelper.getStr(R.string.code_68a822d4)).performClick()
        settle { auth.isFinishing }
        val granted = shadowOf(auth).resultIntent
        // The auth screen's result code; the same code is then handed to the proxy.
        assertEquals(43981, shadowOf(auth).resultCode)
        assertTrue(granted.getBooleanExtra("state", false))
        val token = granted.getStringExtra("token")!!
        // The returned token must be one the server has mapped to the logged-in user's uid.
        assertEquals(user.uid, server.vpnSdk.sdkTokens[token])
        assertEquals(user.uid, granted.getIntExtra("uid", 0))
        // Nothing delivers the result here, so it is handed to the proxy by hand.
        shadowOf(proxy).receiveResult(ask.intent, 43981, granted)
        assertTrue(proxy.isFinishing)
        // The proxy finishes with its own result code and passes the same token through.
        assertEquals(801, shadowOf(proxy).resultCode)
        assertEquals(token, shadowOf(proxy).resultIntent.getStringExtra("token"))
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for the whole class, shut down after its last test.
            server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
