/*
 * Runs cloud play against one StubServer per class. A helper logs the user in through the login
 * API and the app's user model. Another fetches a game's info, stores it as apk info and opens
 * CloudGameLandscapeActivity from the intent that startGame fires. Each test then checks one path:
 * a session counted in the server's daily entries and kept in local history, a failed key fetch
 * reported as a robot message, a full day or a minor refused, the stream quality kept, leaving
 * confirmed, and a pinned desktop shortcut.
 */
package com.sy277.v28.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.v30.cloud.CloudGameFragment
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.db.DBUtils
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.http.URL
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.service
import java.time.LocalDate
import java.time.ZoneId
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Cloud play from a game's detail page: the checks, the engine's session, its history and the desktop shortcut. */
@RunWith(RobolectricTestRunner::class)
class CloudGameTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Idles the main looper up to 250 times with 20 ms sleeps, about five seconds in all. It
     * returns without failing, leaving the checks that follow to report a timeout.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Runs [block] on the IO dispatcher while the main looper is idled, so main-thread posts the
     * block waits on can run. runBlocking then only collects the result or rethrows the block's
     * exception.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        settle { job.isCompleted }
        return runBlocking { job.await() }
    }

    /**
     * Builds a key-sorted parameter map from the pairs; a repeated key keeps its last value, as
     * toMap does.
     */
    private fun call(vararg params: Pair<String, String>) = TreeMap(params.toMap())

    /**
     * Logs in through the login API, hands the auth to the user model, then waits for user info
     * with the same uid to be set on the main thread.
     */
    private fun logIn(username: String, password: String): UserAuth {
        val auth = await { JPApiHelper.apiCallWithSerialization<UserAuth>(call("api" to "login", "username" to username, "password" to password)).data!! }
        await { UserInfoModel.getInstance().loginAuth(auth) }
        settle { UserInfoModel.getInstance().userInfo?.uid == auth.uid }
        return auth
    }

    /** Opens a game's detail (which keeps its data for the cloud page) and taps its cloud button. */
    private fun playFromDetail(gameid: Int): HSCloudGameActivity {
        // Fetches the game from the server and stores it as apk info in the local box before the
        // cloud page is built.
        val game = await { JPApiHelper.apiCallWithSerialization<GameInfoVo>(call("api" to "gameinfo", "gameid" to "$gameid")).data!! }
        DBUtils.getApkInfoBox().put(game.toApkInfo())
        // A plain Activity serves as the caller: startGame only records its intent there, and that
        // intent builds the cloud page.
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        CloudGameLandscapeActivity.startGame(detail, gameid)
        val intent = shadowOf(detail).nextStartedActivity
        return Robolectric.buildActivity(CloudGameLandscapeActivity::class.java, intent).setup().get()
    }

    @Before
    fun freshDay() {
        // The server is shared by every test in the class, so its per-day entry counts and issued
        // tokens are cleared before each one.
        server.cloud.entries.clear()
        server.cloud.tokens.clear()
    }

    /**
     * Reads the entry count under the uid and today's date in the Asia/Shanghai zone; no entry
     * counts as 0.
     */
    private fun entriesToday(uid: Int) = server.cloud.entries[uid to LocalDate.now(ZoneId.of("Asia/Shanghai"))] ?: 0

    @Test
    fun sessionStartsOnTheEngineAndIsRemembered() {
        val auth = logIn("player01", "123456")
        val page = playFromDetail(1001)
        // The history row appears once the session has started; the extra idle runs posts queued
        // after it before the checks.
        settle { HistoryDbHelper().query(auth.uid).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in engine takes the session keys and plays the game on a machine of its round.
        assertFalse(page.isFinishing)
        // One started session means exactly one entry today and one token issued.
        assertEquals(1, entriesToday(auth.uid))
        assertEquals(1, server.cloud.tokens.size)
        val played = HistoryDbHelper().query(auth.uid).single()
        assertEquals(1001, played.gameId)
        assertEquals(1, played.orientation)

        // The cloud-game hub (jump "yun") lists it among the recent games, after the banner.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FragmentHolderActivity.startFragmentInActivity(host, CloudGameFragment.newInstance(true))
        val hub: Activity = Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rows = hub.findViewById<RecyclerView>(R.id.xRlv)!!.adapter as BaseRecyclerAdapter<*>
        // The hub's rows load asynchronously, so the test waits for the history row before reading
        // its game list.
        settle { rows.data.any { it is CloudGameHistoryVo } }
        assertEquals(listOf(1001), rows.data.filterIsInstance<CloudGameHistoryVo>().single().list!!.map { it.gameId })
    }

    @Test
    fun missingSessionKeysAreReportedToTheTeam() {
        logIn("player01", "123456")
        // Points the session-key URL at the server's "down" path so no keys come back; the finally
        // restores it for later tests.
        val tokenUrl = URL.CloudGameSTSTokenUrl
        URL.CloudGameSTSTokenUrl = server.baseUrl + "down"
        try {
            val page = playFromDetail(1001)
            // Waits first for a robot message tagged "cloud", then for the page to close; no token
            // may have been issued.
            settle { server.service.robotMessages.any { it.first == "cloud" } }
            settle { page.isFinishing }
            assertTrue(page.isFinishing)
            assertEquals(0, server.cloud.tokens.size)
            assertTrue(server.service.robotMessages.single { it.first == "cloud" }.second.contains("云游戏ID:0"))
        } finally {
            URL.CloudGameSTSTokenUrl = tokenUrl
        }
    }

    @Test
    fun fullDayOffersPlusAndMinorIsTurnedAway() {
        val adult = logIn("player01", "123456")
        // Two entries today fill this user's day, so the page shows a dialog instead of starting a
        // session.
        server.cloud.entries[adult.uid to LocalDate.now(ZoneId.of("Asia/Shanghai"))] = 2
        val page = playFromDetail(1001)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { page.isFinishing }
        // The positive button leads to JPPlusActivity, and the count stays at 2, so no session was
        // started.
        assertEquals(JPPlusActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        assertEquals(2, entriesToday(adult.uid))

        // Gives player02 a real name and an id number built around the year ten years back, making
        // this user a minor.
        server.state.userByName("player02")!!.apply {
            realName = "李小"
            idcard = "110101" + LocalDate.now().minusYears(10).year + "01011234"
        }
        val minor = logIn("player02", "abcdef")
        val second = playFromDetail(1001)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { second.isFinishing }
        assertTrue(second.isFinishing)
        // The minor is turned away after the dialog with no entry counted today.
        assertEquals(0, entriesToday(minor.uid))
    }

    @Test
    fun aQualitySwitchIsKeptAndLeavingAsksFirst() {
        logIn("player01", "123456")
        val page = playFromDetail(1001)
        // Waits for the running session, shown by its stored history row, before using the float's
        // controls.
        settle { HistoryDbHelper().query(UserInfoModel.getInstance().userInfo!!.uid).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val float = page.findViewById<com.sy277.v28.widget.CloudGameFloat>(R.id.cgf)!!.cb!!
        // The chosen stream profile is stored under CG_STREAM_PROFILE, read here with a default of
        // 1, so 6 shows the switch was kept.
        float.onStreamChange(6)
        assertEquals(6, com.tencent.mmkv.MMKV.defaultMMKV().getInt("CG_STREAM_PROFILE", 1))

        // Leaving first opens a confirm dialog: tv_go_on keeps the page open, tv_exit finishes it.
        float.onExit()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_go_on)!!.performClick()
        assertFalse(page.isFinishing)
        float.onExit()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_exit)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun desktopShortcutOpensTheCloudGame() {
        val auth = logIn("player01", "123456")
        // A full day keeps the page on its dialog; the shortcut is made from the float while that
        // dialog shows.
        server.cloud.entries[auth.uid to LocalDate.now(ZoneId.of("Asia/Shanghai"))] = 2
        val page = playFromDetail(1001)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        page.findViewById<com.sy277.v28.widget.CloudGameFloat>(R.id.cgf)!!.cb!!.onLauncher()
        val create: Dialog = ShadowDialog.getLatestDialog()
        create.findViewById<android.view.View>(R.id.btn_create)!!.performClick()
        // The one pinned shortcut must open CloudGameLandscapeActivity with game id 1001 and be
        // marked as coming from a shortcut.
        settle { ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED).isNotEmpty() }
        val shortcut = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED).single()
        assertEquals("星海远征", shortcut.shortLabel.toString())
        assertEquals(CloudGameLandscapeActivity::class.java.name, shortcut.intent.component?.className)
        assertEquals(1001, shortcut.intent.getIntExtra(HSCloudGameActivity.BUNDLE_GAME_ID, 0))
        assertTrue(shortcut.intent.getBooleanExtra("isShortcut", false))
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
