/*
 * Robolectric tests of the app's start path against a StubServer, which the companion starts once
 * for the class and stops after it. startApp clears the stored consent and launches SplashActivity
 * with the caller's extras. It then taps agree in the privacy dialog and builds the MainActivity
 * the launcher started. Last, it waits until the skip label is gone and the first game's name
 * shows, saving a PNG at each step. mainAfterSplash is the shorter path, with consent already
 * stored. The companion helpers are imported by other test classes, and firstGame and
 * loggedInBefore read the server, so they need startServer to have run first.
 */
package com.sy277.apk.master

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.sy277.app.R
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app.ui.splash.SplashVM
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.tencent.mmkv.MMKV
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The program's start: launcher, privacy consent, main screen with the splash, the home tab from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartTest {
    /**
     * An empty rule creates no activity of its own: its finders and waitUntil work on the Compose
     * content of whatever activities each test builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs the full first start, then checks that consent was stored, that the splash is gone and
     * that the server's first game is listed.
     */
    @Test
    fun launcherAsksConsentThenHomeFilledFromServer() {
        startApp(compose, Intent(), File("target/screens/start"))
        // The default is false and startApp removed the key beforehand, so this holds only if
        // tapping agree wrote true.
        assertTrue(MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false))
        // substring = true matches any text containing the skip label, so a label with more text
        // around it still counts as the splash.
        assertTrue(compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText(firstGame).fetchSemanticsNodes().isNotEmpty())
    }

    /**
     * A later start, where tapping the loaded splash image must start the game page that the
     * server's splash reply names.
     */
    @Test
    fun tappingTheSplashOpensItsTarget() {
        // Consent is stored first, so MainActivity is built directly with no launcher or privacy
        // dialog.
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fetched from main's own ViewModelStore under the default key, so this is the instance
        // main gets the same way.
        val splash = ViewModelProvider(main)[SplashVM::class.java]
        // The tap is made only once splashImg holds a value; a tap before that would have no
        // target to open.
        compose.waitUntil(30_000) { splash.splashImg.value != null }
        compose.onAllNodes(isRoot())[0].performTouchInput { click(center) }
        val page = shadowOf(main).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, page.component?.className)
        assertEquals("game_info", page.getStringExtra("sdk_route"))
        // The route and its Bundle come from the server's splash data: "game_info" with gameid
        // 1001.
        assertEquals(1001, page.getBundleExtra("sdk_args")?.getInt("gameid"))
    }

    @Test
    fun extrasOfTheCallerOpenTheirPages() {
        // A caller's payload asking for a game's detail page.
        val sdk = """{"action":"action_sdk_jump_game_detail","params":{"gameid":1001,"game_type":1}}"""
        // The same intent also carries a splash_jump to game list 7, so one start has to open two
        // pages.
        val extras = Intent().putExtra("json", sdk).putExtra("isFromSDK", true).putExtra("SDKPackageName", "example.game.starsea")
            .putExtra("splash_jump", """{"page_type":"gamelist","param":{"game_list_id":7}}""")
        // startApp passes these extras to the launcher and builds main from the intent the
        // launcher started.
        val (_, main) = startApp(compose, extras, File("target/screens/extras"))
        // nextStartedActivity pops one started intent per call and returns null when none are
        // left, which ends the sequence; this drains every intent main started.
        val pages = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        // single fails on zero or several matches, so exactly one FragmentHolderActivity start is
        // required.
        val detail = pages.single { it.component?.className == FragmentHolderActivity::class.java.name }
        assertEquals(GameDetailFragment::class.java, detail.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
        assertEquals("game_list", pages.single { it.component?.className == AppFragmentContainerActivity::class.java.name }.getStringExtra("sdk_route"))
    }

    /**
     * Checks both routing outcomes of AppFragmentContainerActivity: a known route shows its
     * fragment, and an unknown one finishes the host.
     */
    @Test
    fun aJumpOpensItsHostWithThePageAndAnUnknownRouteClosesIt() {
        val main = mainAfterSplash()
        AppJumpAction(main).jumpAction("""{"page_type":"gameinfo","param":{"gameid":1001,"game_type":1}}""")
        // first consumes intents up to the host's, and any intents after it stay in the queue.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == AppFragmentContainerActivity::class.java.name }
        val host = Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
        // Runs the pending main-looper work, so the host's fragment transaction has happened
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.any { it is GameDetailFragment })
        // A copy of the same intent with only sdk_route replaced, so the route is the only
        // difference.
        val unknown = Robolectric.buildActivity(AppFragmentContainerActivity::class.java, Intent(intent).putExtra("sdk_route", "no_such_page")).setup().get()
        assertTrue(unknown.isFinishing)
    }

    /**
     * Passes this class's rule to the companion helper.
     */
    private fun mainAfterSplash() = mainAfterSplash(compose)

    @Test
    fun tabsSwitchAndChatAndWelfareAskForLoginFirst() {
        val main = mainAfterSplash()
        compose.onNodeWithText(I18nHelper.getStr(R.string.xiuxianlewan)).performClick()
        compose.waitForIdle()
        // bottomTabIndex is static and outlives a test; mainAfterSplash does not reset it,
        // although startApp does.
        assertEquals(2, MainActivity.bottomTabIndex)
        compose.onNodeWithText(I18nHelper.getStr(R.string.code_68a82372)).performClick()
        compose.waitForIdle()
        assertEquals(4, MainActivity.bottomTabIndex)
        // Both tabs need a login, so the index stays on the last tab chosen (4) and AuthActivity
        // is started instead.
        for (tab in listOf(R.string.qunliao, R.string.fuli)) {
            // Moves the main looper's clock one second forward, so the taps are a second apart on
            // that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.onNodeWithText(I18nHelper.getStr(tab)).performClick()
            compose.waitForIdle()
            assertEquals(4, MainActivity.bottomTabIndex)
            // Drains every intent started so far and looks for AuthActivity among them.
            assertTrue(AuthActivity::class.java.name in generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className })
        }
    }

    @Test
    fun aSecondBackPressWithinTwoSecondsLeavesTheApp() {
        // utilcode keeps the application of an earlier test of this JVM: give it this test's one
        Utils.init(ApplicationProvider.getApplicationContext())
        val main = mainAfterSplash()
        // One ACTION_DOWN event is reused for both presses; no clock time passes between them.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    companion object {
        /**
         * Any read before startServer runs throws UninitializedPropertyAccessException.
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

        /** The name of the first game of the server's data, the top of the home feed. */
        val firstGame: String get() = server.data.games.first().json.getValue("gamename").jsonPrimitive.content

        /** The main screen as a later start shows it (consent given), once the splash has ended. */
        fun mainAfterSplash(compose: ComposeTestRule): MainActivity {
            // The stored consent is what lets this path skip the launcher's dialog.
            MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // waitUntil throws after 30 000 ms if the skip label still shows.
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty()
            }
            return main
        }

        /** The last shown dialog of [owner] that holds a view with [id], else null. */
        fun dialogWith(owner: Activity, id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && d.findViewById<View>(id) != null &&
                generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === owner }
        }

        /** A user who logged in on an earlier run: the app keeps his uid and auth, the stand-in his session. */
        fun loggedInBefore(username: String): Int {
            // The !! throws if the data has no user of that name; the session is opened on the
            // server side.
            val user = server.state.startSession(server.state.userByName(username)!!)
            // The uid and auth go under the keys the app's UserInfoModel reads as the last login.
            MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_UID, user.uid)
            MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, user.auth)
            return user.uid
        }

        /** Writes what [view] shows to [file] as a PNG. */
        fun shot(view: View, file: File) {
            // createBitmap throws on a zero width or height, so a view that has not been laid out
            // still gets a 1×1 bitmap.
            val b = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(b))
            // parentFile is null for a bare file name; in that case no directory is made.
            file.parentFile?.mkdirs()
            // use closes the stream even if compress throws; PNG is lossless, so the quality of
            // 100 has no effect.
            file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        /**
         * Starts the launcher with [extras] as a caller would, agrees to the privacy terms, starts
         * the main screen it asks for and waits for the splash to end, writing each step to [dir].
         */
        fun startApp(compose: ComposeTestRule, extras: Intent, dir: File): Pair<Activity, MainActivity> {
            // Removing the key makes the launcher ask for consent again, whatever an earlier test
            // stored.
            MMKV.defaultMMKV().removeValueForKey(MmkvKeys.DIALOG_USER_PRIVACY_POLICY)
            // A static left over from an earlier test would otherwise decide the tab main opens
            // on.
            MainActivity.bottomTabIndex = 0
            // The intent is copied and only its class is set, so the caller's extras reach the
            // launcher unchanged.
            val launcher = Robolectric.buildActivity(SplashActivity::class.java, Intent(extras).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)).setup().get()
            compose.waitForIdle()
            // The newest dialog is taken as the privacy dialog; the !! throws if it has no window.
            shot(ShadowDialog.getLatestDialog().window!!.decorView, File(dir, "1-privacy.png"))
            compose.onNodeWithText(I18nHelper.getStr(R.string.hc_agree)).performClick()
            // After the agree tap, the launcher must have started MainActivity, and that intent is
            // taken from the queue here.
            val next = shadowOf(launcher).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component?.className)
            // main is built with the launcher's intent, so any extras it forwarded reach main.
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            compose.waitForIdle()
            shot(main.window.decorView, File(dir, "2-splash.png"))
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty()
            }
            // The home feed has been filled from the server only once the first game's name
            // appears.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(firstGame).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            shot(main.window.decorView, File(dir, "3-home.png"))
            return launcher to main
        }
    }
}
