/*
 * Calls the JSON API through JPApiHelper against a server started once per class, and checks both
 * what reaches the caller and the app's state. A stale token logs the user out, a coupon claim
 * without real-name data starts a JPActivity page, a dropped connection gives an error reply, and
 * auto login works only with the auth the server issued. Requests run on IO through await while
 * settle pumps the main looper, so both the replies and anything they post to the main thread get
 * handled. Tests that queue a page end by calling JumpQueueManager.finish for it.
 */
package com.sy277.response.api

import android.app.Activity
import android.os.Looper
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.tencent.mmkv.MMKV
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The request layer against the server stand-in: session and real-name replies, failures, auto login. */
@RunWith(RobolectricTestRunner::class)
class RequestTest {

    /**
     * The parameters go into a TreeMap and so are ordered by key; for a repeated key, the last
     * value wins.
     */
    private fun call(vararg params: Pair<String, String>): TreeMap<String, String> = TreeMap(params.toMap())

    /** Logs the user in on the server and in the app, as the login screen does. */
    private fun logIn(username: String, password: String): UserAuth {
        val auth = await {
            JPApiHelper.apiCallWithSerialization<UserAuth>(call("api" to "login", "username" to username, "password" to password)).data!!
        }
        // Passes needGetUserInfo = false and then waits on isLogined rather than on userInfo.
        await { UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = false) }
        settle { UserInfoModel.getInstance().isLogined }
        return auth
    }

    /** Runs the main looper until [done] holds (or five seconds pass). */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Runs [block] off the main thread, running the main looper meanwhile, and gives its result. */
    private fun <T> await(block: suspend () -> T): T {
        // A new scope on each call. settle gives up after about five seconds, but runBlocking then
        // waits for the job however long it takes.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        settle { job.isCompleted }
        return runBlocking { job.await() }
    }

    @Test
    fun sessionExpiredQueuesLoginJump() {
        val auth = logIn("player02", "abcdef")
        val rr = await {
            // Sends the real uid with the token stale, so the server rejects the session.
            JPApiHelper.apiCallWithSerialization<UserInfoData>(call("api" to "get_userinfo", "uid" to "${auth.uid}", "token" to "stale"))
        }
        assertEquals("err", rr.state)
        assertEquals(I18nHelper.getStr(R.string.hc_session_expired), rr.msg)
        // The logout comes after the reply, so it is waited for on the main looper.
        settle { !UserInfoModel.getInstance().isLogined }
        assertFalse(UserInfoModel.getInstance().isLogined)
        // Ends the LOGIN entry in the jump queue that this reply queued.
        JumpQueueManager.finish("LOGIN")
    }

    @Test
    fun realNameMissingQueuesRealNamePage() {
        // The real-name page is looked for among this activity's started intents, so the activity
        // is built before the claim.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        logIn("player02", "abcdef")
        var claimed: Boolean? = null
        await { CommonHelper.getCoupon("501") { claimed = it } }
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(false, claimed)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(JPActivity::class.java.name, page.component?.className)
        // Reading the extra with a default of 0 makes a missing extra fail the check as well.
        assertEquals(9, page.getIntExtra("page", 0))
        JumpQueueManager.finish("SMRZ")
    }

    @Test
    fun droppedConnectionGivesErrorReply() {
        // The flag lives on the shared server, so finally resets it even when the call throws.
        server.dropConnections = true
        val rr = try {
            await { JPApiHelper.apiCallWithSerialization<UserInfoData>(call("api" to "init")) }
        } finally {
            server.dropConnections = false
        }
        assertEquals("err", rr.state)
        assertEquals(I18nHelper.getStr(R.string.hc_request_failed_check_network), rr.msg)
    }

    @Test
    fun autoLoginRestoresUserWithStoredAuthOnly() {
        // Opens a session on the server directly for player01; its uid and auth are then stored
        // the way the app would store them.
        val user = server.state.startSession(server.state.userByName("player01")!!)
        val mmkv = MMKV.defaultMMKV()
        UserInfoModel.getInstance().login(null)
        settle { !UserInfoModel.getInstance().isLogined }

        mmkv.encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_UID, user.uid)
        mmkv.encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, "not-the-auth")
        // Counting requests shows when autoLogin has reached the server. The sleep and settle {
        // false }, which runs all 250 rounds, give the reply time to be handled before the check.
        val served = server.requestCount
        CommonHelper.autoLogin()
        settle { server.requestCount > served }
        Thread.sleep(200)
        settle { false }
        assertFalse(UserInfoModel.getInstance().isLogined)

        // The same uid with the auth the server issued restores the session, and the wait is on
        // userInfo arriving.
        mmkv.encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, user.auth)
        CommonHelper.autoLogin()
        settle { UserInfoModel.getInstance().userInfo != null }
        assertTrue(UserInfoModel.getInstance().isLogined)
        assertEquals(user.uid, UserInfoModel.getInstance().userInfo?.uid)
    }

    companion object {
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
