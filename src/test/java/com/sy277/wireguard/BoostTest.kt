/*
 * Drives the booster screen end to end under Robolectric, against one StubServer that the whole
 * class shares. The main test logs a user in, opens MainActivity and jumps to the me page. It taps
 * the booster entry there and checks that the started intent targets BoostActivity. It then picks
 * a node through the screen's WgViewModel, toggles the tunnel and reads the resulting config back
 * from TunnelManager. The other two tests launch BoostActivity directly and expect the maintenance
 * text: one after the server starts a new session for the user, one while the server drops
 * connections.
 */
package com.sy277.wireguard

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.sy277.app.R
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.settle
import com.sy277.stub.server.vpnSdk
import com.sy277.wireguard.model.WgViewModel
import com.sy277.wireguard.tunnel.TunnelManager
import com.wireguard.android.backend.Tunnel
import com.wireguard.crypto.KeyPair
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The boost VPN: node list and client config from the open API's stand-in, then the tunnel up through GoBackend's. */
@RunWith(RobolectricTestRunner::class)
class BoostTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The condition handed to settle holds once any node shows the text; fetchSemanticsNodes just
     * returns an empty list while the screen is still loading, where assertExists would throw.
     */
    private fun waitForText(text: String) = settle { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the booster as its entry on the me page does. */
    private fun openFromTheMePage(): ActivityScenario<BoostActivity> {
        // MainActivity is built and set up so the jump starts from a live activity;
        // shadowOf(from).nextStartedActivity then yields the intent the jump started, which is
        // launched as its own scenario.
        val from = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JumpKt(pageType = "my_page").jump(from)
        val me = ActivityScenario.launch<Activity>(shadowOf(from).nextStartedActivity)
        val entry = I18nHelper.getStr(R.string.me_booster)
        waitForText(entry)
        compose.onNodeWithText(entry).performScrollTo().performClick()
        var boost: Intent? = null
        // The me page is what starts the booster, so its intent is read from that activity's
        // shadow; the class name check fails the test if the tap opened anything else.
        me.onActivity { boost = shadowOf(it).nextStartedActivity }
        assertEquals(BoostActivity::class.java.name, boost!!.component!!.className)
        return ActivityScenario.launch(boost)
    }

    @Test
    fun loggedInUserPicksANodeAndConnects() {
        logInApp("player01", "123456")
        val scenario = openFromTheMePage()
        waitForText("Fastest Node")
        compose.onNodeWithText("Available").assertExists()
        // The nodes of data.json less the one that is no address: four of them, behind the fastest.
        compose.onNodeWithText("4").assertExists()
        lateinit var vm: WgViewModel
        // Going through the activity's own ViewModelProvider gives the same WgViewModel instance
        // the screen uses.
        scenario.onActivity { vm = ViewModelProvider(it)[WgViewModel::class.java] }
        // The toggle and the config checks below need the client config, so the test waits until
        // it is loaded.
        settle { vm.client.value != null }
        // Nodes 0 and 1 share the fastest address: the third one is another.
        compose.onNodeWithText("Fastest Node").performClick()
        waitForText(vm.nodes[2].name)
        compose.onNodeWithText(vm.nodes[2].name).performClick()
        // The user gave the VPN consent before.
        ShadowVpnService.setPrepareResult(null)
        // Calling toogle inside onActivity hands it the live activity on the main thread.
        scenario.onActivity { vm.toogle(it) }
        waitForText("CONNECTED")
        val manager = TunnelManager.getInstance()!!
        // Each try refreshes the tunnel states and sleeps 50 ms before reading mTunnel's state,
        // leaving the backend time between checks.
        settle {
            manager.refreshTunnelStates()
            Thread.sleep(50)
            manager.mTunnel.getState() == Tunnel.State.UP
        }
        val config = manager.mTunnel.getConfig()!!
        assertEquals("${vm.nodes[2].ip}:41820", config.peers[0].endpoint.get().toString())
        val clientKey = KeyPair(config.`interface`.keyPair.privateKey).publicKey.toBase64()
        assertEquals(server.vpnSdk.clients[clientKey] + "/32", config.`interface`.addresses.first().toString())
    }

    @Test
    fun aStaleSessionShowsMaintenance() {
        logInApp("player02", "abcdef")
        // The server starts another session for player02 after the app has logged in; the booster
        // is expected to show maintenance rather than nodes.
        server.state.startSession(server.state.userByName("player02")!!)
        ActivityScenario.launch(BoostActivity::class.java)
        waitForText("Under maintenance")
    }

    @Test
    fun anUnreachableOpenApiShowsMaintenance() {
        logInApp("player01", "123456")
        // The flag is reset in finally because all tests share the server; without the reset, a
        // later test would find the open API unreachable.
        server.dropConnections = true
        try {
            ActivityScenario.launch(BoostActivity::class.java)
            waitForText("Under maintenance")
        } finally {
            server.dropConnections = false
        }
    }

    companion object {
        /**
         * The server is started before the first test and shut down after the last; it is lateinit
         * because only startServer sets it.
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
