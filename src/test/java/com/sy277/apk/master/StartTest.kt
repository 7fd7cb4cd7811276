package com.sy277.apk.master

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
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
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.Utils
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.dialog.UpdateHelper
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app.ui.splash.SplashVM
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.settle
import com.sy277.v26.widget.HeaderNavigationLayout
import com.tencent.mmkv.MMKV
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherAsksConsentThenHomeFilledFromServer() {
        startApp(compose, Intent(), File("target/screens/start"))
        assertTrue(MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false))
        assertTrue(compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText(firstGame).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun tappingTheSplashOpensItsTarget() {
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = ViewModelProvider(main)[SplashVM::class.java]
        compose.waitUntil(30_000) { splash.splashImg.value != null }
        compose.onAllNodes(isRoot())[0].performTouchInput { click(center) }
        val page = shadowOf(main).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, page.component?.className)
        assertEquals("game_info", page.getStringExtra("sdk_route"))
        assertEquals(1001, page.getBundleExtra("sdk_args")?.getInt("gameid"))
    }

    @Test
    fun extrasOfTheCallerOpenTheirPages() {
        val sdk = """{"action":"action_sdk_jump_game_detail","params":{"gameid":1001,"game_type":1}}"""
        val extras = Intent().putExtra("json", sdk).putExtra("isFromSDK", true).putExtra("SDKPackageName", "example.game.starsea")
            .putExtra("splash_jump", """{"page_type":"gamelist","param":{"game_list_id":7}}""")
        val (_, main) = startApp(compose, extras, File("target/screens/extras"))
        val pages = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        val detail = pages.single { it.component?.className == FragmentHolderActivity::class.java.name }
        assertEquals(GameDetailFragment::class.java, detail.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
        assertEquals("game_list", pages.single { it.component?.className == AppFragmentContainerActivity::class.java.name }.getStringExtra("sdk_route"))
    }

    @Test
    fun aJumpOpensItsHostWithThePageAndAnUnknownRouteClosesIt() {
        val main = mainAfterSplash()
        AppJumpAction(main).jumpAction("""{"page_type":"gameinfo","param":{"gameid":1001,"game_type":1}}""")
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == AppFragmentContainerActivity::class.java.name }
        val host = Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.any { it is GameDetailFragment })
        val unknown = Robolectric.buildActivity(AppFragmentContainerActivity::class.java, Intent(intent).putExtra("sdk_route", "no_such_page")).setup().get()
        assertTrue(unknown.isFinishing)
    }

    /** The main screen as a later start shows it (consent given), once the splash has ended. */
    private fun mainAfterSplash(): MainActivity {
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty()
        }
        return main
    }

    @Test
    fun tabsSwitchAndChatAndWelfareAskForLoginFirst() {
        val main = mainAfterSplash()
        compose.onNodeWithText(I18nHelper.getStr(R.string.xiuxianlewan)).performClick()
        compose.waitForIdle()
        assertEquals(2, MainActivity.bottomTabIndex)
        compose.onNodeWithText(I18nHelper.getStr(R.string.code_68a82372)).performClick()
        compose.waitForIdle()
        assertEquals(4, MainActivity.bottomTabIndex)
        for (tab in listOf(R.string.qunliao, R.string.fuli)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.onNodeWithText(I18nHelper.getStr(tab)).performClick()
            compose.waitForIdle()
            assertEquals(4, MainActivity.bottomTabIndex)
            assertTrue(AuthActivity::class.java.name in generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className })
        }
    }

    @Test
    fun aSecondBackPressWithinTwoSecondsLeavesTheApp() {
        // utilcode keeps the application of an earlier test of this JVM: give it this test's one
        Utils.init(ApplicationProvider.getApplicationContext())
        val main = mainAfterSplash()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }

    @After
    fun offerTheDataFileVersionAndLogOut() {
        server.state.version = server.data.version
        // A refused reply may have dropped the login but left the user's info: clear both, and
        // wait until both are posted, as posts still queued at the end are lost with the looper.
        val users = UserInfoModel.getInstance()
        if (users.isLogined || users.userInfo != null) {
            users.login(null)
            settle { !users.isLogined && users.userInfo == null }
        }
    }

    /**
     * The last dialog of [owner] that shows a view with [id], else null (the main screens of
     * earlier tests of this JVM may still show theirs).
     */
    private fun dialogWith(owner: Activity, id: Int): android.app.Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && d.findViewById<View>(id) != null &&
            generateSequence(d.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === owner }
    }

    private val updateApk: File
        get() = File(ApplicationProvider.getApplicationContext<android.content.Context>()
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app_update.apk")

    /** A user who logged in on an earlier run: the app keeps his uid and auth, the stand-in his session. */
    private fun loggedInBefore(username: String): Int {
        val user = server.state.startSession(server.state.userByName(username)!!)
        MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_UID, user.uid)
        MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, user.auth)
        return user.uid
    }

    @Test
    fun anOptionalUpdateIsDownloadedOnceADayThenOffered() {
        val main = mainAfterSplash()
        settle { dialogWith(main, R.id.tv_next) != null }
        val dialog = dialogWith(main, R.id.tv_next)!!
        assertEquals(server.data.version.getValue("vername").jsonPrimitive.content, dialog.findViewById<android.widget.TextView>(R.id.tv_version)!!.text)
        assertArrayEquals(server.data.appApkBytes(), updateApk.readBytes())
        dialog.findViewById<View>(R.id.tv_next)!!.performClick()
        assertFalse(dialog.isShowing)
        // Later the same day, the offer is neither downloaded nor shown again.
        updateApk.delete()
        UpdateHelper(main, "4.6.3", false, server.baseUrl + "download/" + server.data.appApkName, "").startUpdate()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            assertFalse(updateApk.exists())
            assertTrue(dialogWith(main, R.id.tv_next) == null)
        }
    }

    @Test
    fun aForcedUpdateAsksAtOnceAndHandsTheDownloadToTheInstaller() {
        server.state.version = JsonObject(server.data.version + ("isforce" to JsonPrimitive(1)))
        updateApk.delete()
        val main = mainAfterSplash()
        settle { dialogWith(main, R.id.tv_download) != null }
        val dialog = dialogWith(main, R.id.tv_download)!!
        assertFalse(updateApk.exists())
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.tv_next)!!.visibility)
        dialog.findViewById<View>(R.id.tv_download)!!.performClick()
        var install: Intent? = null
        settle {
            install = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("${main.packageName}.fileprovider", install!!.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(server.data.appApkBytes(), updateApk.readBytes())
    }

    @Test
    fun withNoNewerVersionTheLaunchPopUpsShowAndAReturningUserGetsHisReward() {
        server.state.version = JsonObject(server.data.version + ("vercode" to JsonPrimitive(0)))
        val first = mainAfterSplash()
        settle { dialogWith(first, R.id.vp) != null }
        val pops = dialogWith(first, R.id.vp)!!.findViewById<ViewPager2>(R.id.vp)!!
        assertEquals(server.data.list("pops").count { it.getValue("old_user").jsonPrimitive.content == "0" }, pops.adapter!!.itemCount)

        val uid = loggedInBefore("player02")
        val later = mainAfterSplash()
        settle { dialogWith(later, R.id.ll_button) != null }
        dialogWith(later, R.id.ll_button)!!.findViewById<View>(R.id.ll_button)!!.performClick()
        settle { server.state.users.getValue(uid).integral == 100 }
    }

    @Test
    fun theMessagesOfTheLoggedInUserCountOnTheHeader() {
        // The stores outlive a test in this JVM: start as a first install, with no message pulled yet
        MMKV.defaultMMKV().removeValueForKey("TAG_DYNAMIC_GAME_MESSAGE_LOG_TIME")
        com.sy277.app.db.DBUtils.messageBox.run { rows().keys.forEach { remove(it) } }
        loggedInBefore("player01")
        mainAfterSplash()
        val unread = server.data.list("kefu_messages").count { it.getValue("uid").jsonPrimitive.content == "10001" } +
            server.data.list("game_changes").size
        settle { HeaderNavigationLayout.messageCount.value == unread }
    }

    @Test
    fun aPddBuildShowsTheRewardsOfTheLoginReply() {
        AppBuildConfig.APP_UPDATE_ID = AppBuildConfig.PDD_ID
        try {
            val uid = loggedInBefore("player01")
            val main = mainAfterSplash()
            settle { dialogWith(main, R.id.i_btn_close) != null }
            val rewards = dialogWith(main, R.id.i_btn_close)!!.findViewById<ViewPager2>(R.id.vp)!!
            assertEquals(server.data.list("login_popups").count { it.getValue("uid").jsonPrimitive.int == uid }, rewards.adapter!!.itemCount)
        } finally {
            AppBuildConfig.APP_UPDATE_ID = "1"
        }
    }

    @Test
    fun aCallerNamingAnotherUserBringsTheSwitchUserDialog() {
        logInApp("player01", "123456")
        val other = server.state.startSession(server.state.userByName("player02")!!)
        val json = """{"action":"action_sdk_jump_game_detail","uid":${other.uid},"token":"${other.token}","username":"player02","params":{"gameid":1001,"game_type":1}}"""
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("json", json)).setup().get()
        settle { dialogWith(main, R.id.tv_switch) != null }
        val dialog = dialogWith(main, R.id.tv_switch)!!
        assertTrue(dialog.findViewById<android.widget.TextView>(R.id.tv_switch_user)!!.text.contains("player02"))
        dialog.findViewById<View>(R.id.tv_switch)!!.performClick()
        settle { UserInfoModel.getInstance().userInfo?.uid == other.uid }
        var detail: Intent? = null
        settle {
            detail = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == FragmentHolderActivity::class.java.name }
            detail != null
        }
        assertEquals(GameDetailFragment::class.java, detail!!.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
    }

    @Test
    fun refusingThePrivacyTermsLeavesTheApp() {
        MMKV.defaultMMKV().removeValueForKey(MmkvKeys.DIALOG_USER_PRIVACY_POLICY)
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        compose.waitForIdle()
        // The refusal ends the process; a security manager turns the exit into an exception here.
        val exit = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int): Unit = throw SecurityException("exit $status")
        }
        System.setSecurityManager(exit)
        try {
            compose.onNodeWithText(I18nHelper.getStr(R.string.hc_disagree)).performClick()
            fail("the app did not leave")
        } catch (e: Throwable) {
            assertTrue(generateSequence(e) { it.cause }.any { it is SecurityException && it.message == "exit 1" })
        } finally {
            System.setSecurityManager(null)
        }
        assertFalse(MMKV.defaultMMKV().decodeBool(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, false))
        assertEquals(null, shadowOf(launcher).nextStartedActivity)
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

        /** The name of the first game of the server's data, the top of the home feed. */
        val firstGame: String get() = server.data.games.first().json.getValue("gamename").jsonPrimitive.content

        /** Writes what [view] shows to [file] as a PNG. */
        fun shot(view: View, file: File) {
            val b = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(b))
            file.parentFile?.mkdirs()
            file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        /**
         * Starts the launcher with [extras] as a caller would, agrees to the privacy terms, starts
         * the main screen it asks for and waits for the splash to end, writing each step to [dir].
         */
        fun startApp(compose: ComposeTestRule, extras: Intent, dir: File): Pair<Activity, MainActivity> {
            MMKV.defaultMMKV().removeValueForKey(MmkvKeys.DIALOG_USER_PRIVACY_POLICY)
            MainActivity.bottomTabIndex = 0
            val launcher = Robolectric.buildActivity(SplashActivity::class.java, Intent(extras).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)).setup().get()
            compose.waitForIdle()
            shot(ShadowDialog.getLatestDialog().window!!.decorView, File(dir, "1-privacy.png"))
            compose.onNodeWithText(I18nHelper.getStr(R.string.hc_agree)).performClick()
            val next = shadowOf(launcher).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component?.className)
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            compose.waitForIdle()
            shot(main.window.decorView, File(dir, "2-splash.png"))
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText(I18nHelper.getStr(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty()
            }
            compose.waitUntil(30_000) { compose.onAllNodesWithText(firstGame).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            shot(main.window.decorView, File(dir, "3-home.png"))
            return launcher to main
        }
    }
}
