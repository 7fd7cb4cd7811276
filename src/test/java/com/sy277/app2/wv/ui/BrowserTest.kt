/*
 * Opens the in-app browser activities from a plain host activity, the way the app's entry points
 * do, and inspects the WebView they create: the address it loads, the object registered under
 * sdkcall, and what back and the page's close call do. open takes the intent that the host last
 * asked to start and builds the activity from it, so each test calls an entry point before open.
 * logIn runs the login request on IO while settle pumps the main looper. The chat tests render
 * ChatScreen in bare ComponentActivity hosts and find its WebView by walking the view tree.
 */
package com.sy277.app2.wv.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fast.mob.FastMobManager
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.ChatScreen
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.wv.tool.WvJSImpl
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The in-app browser: agreement pages, the JS bridge with the session, the untitled page, H5 games' back key, the web tabs. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    /**
     * Built again for each test instance; it only serves as the activity that the entry points
     * start from.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs at most 250 rounds of 20 ms, about five seconds, and returns early once done holds. If
     * the time runs out it simply returns, so the assertions after it decide the result.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Runs before each test: as long as getInstance throws, the manager counts as not ready, and
     * the wait ends on the first call that succeeds.
     */
    @Before
    fun offlinePackageManagerStarted() = settle { runCatching { FastMobManager.getInstance() }.isSuccess }

    private fun logIn(): UserAuth {
        // The request runs on IO while the main looper is pumped below, so work the login posts to
        // the main thread can go ahead.
        val job = CoroutineScope(Dispatchers.IO).async {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(
                TreeMap(mapOf("api" to "login", "username" to "player02", "password" to "abcdef"))
            ).data!!
            UserInfoModel.getInstance().loginAuth(auth)
            auth
        }
        // Waits for both the finished job and the user info to arrive, so runBlocking only
        // collects a result that is already there.
        settle { job.isCompleted && UserInfoModel.getInstance().userInfo != null }
        return runBlocking { job.await() }
    }

    /** Creates the activity that [from] asked for, as the system would (its page loads in onCreate). */
    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity consumes the recorded intent, so each start request can be opened
        // only once.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Only create is run, which is enough for the page to load; the bridge test runs start and
        // resume itself.
        return Robolectric.buildActivity(type, intent).create()
    }

    /**
     * The WebView is taken as child 0 of the container view.
     */
    private fun webView(activity: Activity): WebView =
        activity.findViewById<FrameLayout>(R.id.container)!!.getChildAt(0) as WebView

    @Test
    fun agreementLinkOpensTheConfiguredPage() {
        BrowserActivity.toService(host, BrowserActivity.SERVICE_PRIVACY)
        // The loaded address only has to begin with the configured privacy-policy address, so any
        // query added to it does not fail the test.
        val url = shadowOf(webView(open(host, BrowserActivity::class.java).get())).lastLoadedUrl
        assertTrue(url, url.startsWith(AppBuildConfig.privacyPolicy))
    }

    @Test
    fun jsBridgeHandsTheSessionToThePageAndOpensAppPages() {
        val auth = logIn()
        BrowserActivity.newInstance(host, "https://mobile.gamesite.example/index.php/Index/view/?id=7")
        val controller = open(host, BrowserActivity::class.java)
        val page = controller.get()
        val wv = webView(page)
        // The page's address keeps its own id=7 query, and uid, username and token are appended
        // after it.
        assertTrue(shadowOf(wv).lastLoadedUrl.contains("?id=7&uid=${auth.uid}&username=${auth.username}&token=${auth.token}"))
        // After resume the session is pushed again as a javascript URL, with uid and token joined
        // by #.
        controller.start().resume()
        assertEquals("javascript:freshUser(\"${auth.uid}#${auth.token}\")", shadowOf(wv).lastLoadedUrl)
        val js = shadowOf(wv).getJavascriptInterface("sdkcall") as WvJSImpl
        assertEquals(auth.token, js.getUserToken())
        // An empty id from the page opens nothing, and an empty type counts as 1.
        js.goToGiftPage("")
        js.goGameDetail("", "1")
        js.goGameDetail("1001", "")
        // Each nextStartedActivity takes one intent, so this one comes from the call with an empty
        // type and the one below from the call with type 1.
        assertEquals(FragmentHolderActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        js.goGameDetail("1001", "1")
        assertEquals(FragmentHolderActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // close finishes the browser activity itself.
        js.close()
        assertTrue(page.isFinishing)
    }

    @Test
    fun untitledPageFromAJumpHidesTheTitleBar() {
        // The jump JSON names web_no_title as page type and gives target_url as the address to
        // load.
        JumpKt.from("""{"page_type":"web_no_title","param":{"target_url":"https://chatroom.example/#/chat_room/1001"}}""").jump(host)
        val page = open(host, NoTitleBrowserActivity::class.java).get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.rl_title_bar)!!.visibility)
        assertTrue(shadowOf(webView(page)).lastLoadedUrl.startsWith("https://chatroom.example/#/chat_room/1001"))
    }

    @Test
    fun backRules() {
        // An H5 game asks before it closes instead of stepping back.
        BrowserActivity.newInstance(host, "https://h5.example/game", true, "星海", "1001")
        val game = open(host, BrowserActivity::class.java).get()
        // onKeyDown is called directly with a back key-down event, without going through the
        // window.
        game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        assertFalse(game.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button confirms the close, and the looper is then run so the finish takes
        // effect.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(game.isFinishing)
        // A page without an address closes at once.
        val blank = Robolectric.buildActivity(NoTitleBrowserActivity::class.java, Intent(host, NoTitleBrowserActivity::class.java)).setup().get()
        assertTrue(blank.isFinishing)
    }

    @Test
    fun chatTabShowsTheChatPageToAUserAndTheLoginPromptToAGuest() {
        // login(null) clears the session first, so the first ChatScreen is composed for a guest.
        UserInfoModel.getInstance().login(null)
        shadowOf(Looper.getMainLooper()).idle()
        val guest = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        guest.setContent { ChatScreen(guest) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(findWebView(guest.window.decorView))
        logIn()
        val user = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        user.setContent { ChatScreen(user) }
        shadowOf(Looper.getMainLooper()).idle()
        // For a user the WebView is present and gets the same bridge object and session push as
        // the browser page.
        val page = shadowOf(findWebView(user.window.decorView)!!)
        val auth = UserInfoModel.getInstance().userAuth!!
        assertTrue(page.getJavascriptInterface("sdkcall") is WvJSImpl)
        assertEquals("javascript:freshUser(\"${auth.uid}#${auth.token}\")", page.lastLoadedUrl)
    }

    /**
     * Depth-first: returns the first WebView it meets, checking children in index order, or null
     * if the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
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
