/*
 * Drives the app under Robolectric against a StubServer that is started once for the class. Each
 * screen is opened the way the app opens it: through a JumpKt jump, through an activity started by
 * another, or from MainActivity's tabs and float. The test then checks the Compose or View tree
 * together with what the server recorded. Helpers follow one order: a user is logged in first, a
 * throwaway Activity starts the page, and the page is built from the Intent it started. After
 * that, settle or waitForText pump the main Looper until the expected state shows. The push,
 * chat-tab and float tests rely on startMain having stored the consent key, so that the splash can
 * end.
 */
package com.sy277.app.core.view.kefu

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.IntSize
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.qk.plugin.customservice.QKCustomService
import com.sy277.app.R
import com.sy277.app.config.MmkvKeys
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.main.CHAT_URL
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.core.view.message.MessageMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.float_.FloatUtils
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.app2.wv.ui.NoTitleBrowserActivity
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.StubState
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.service
import com.sy277.v26.widget.HeaderNavigationLayout
import com.tencent.mmkv.MMKV
import java.time.Duration
import java.util.TreeMap
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.internal.ws.RealWebSocket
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import ui.fragment.SupportFragment

/**
 * Customer service, feedback, messages, a game's Q&A and chat, the group-chat tab, the push server
 * and the float bubble, each opened where the program opens it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class ServiceTest {
    /**
     * An empty rule hosts no content of its own; it finds nodes in whatever activities the test
     * builds, so a page must be built before any node is queried.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Tries up to 250 rounds with a 20 ms sleep in each, about five seconds at most, and returns
     * as soon as done() holds. It never fails by itself, so callers assert afterwards. settle {
     * false } therefore always runs the full time, which gives a refused request every chance to
     * reach the server.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            // Idling runs the tasks queued on the main thread before done is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The sleep lets work on other threads, such as IO coroutines and the server, move on
            // between idles.
            Thread.sleep(20)
        }
    }

    /**
     * Logs in through the login API on an IO coroutine instead of the login screen, and passes
     * needGetUserInfo = false to loginAuth.
     */
    private fun logIn(username: String, password: String) {
        val job = CoroutineScope(Dispatchers.IO).async {
            // data!! throws inside the job when the response carries no data; that failure only
            // surfaces at the await below.
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
            UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = false)
        }
        // Keeps the main Looper pumped until both the job has finished and UserInfoModel reports a
        // login.
        settle { job.isCompleted && UserInfoModel.getInstance().isLogined }
        // The await returns at once here, and it rethrows any exception the job ended with.
        runBlocking { job.await() }
    }

    /**
     * Builds a bare Activity, asks JumpKt to act on a JSON jump such as {"page_type":"kefu"}, and
     * asserts the started Intent targets AppFragmentContainerActivity. It then builds that
     * activity from the same Intent.
     */
    private fun open(pageType: String, param: String? = null): AppFragmentContainerActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // param is spliced in raw, so it must already be JSON text; with param {"gameid":1001} the
        // jump reads {"page_type":"gameinfo","param":{"gameid":1001}}.
        JumpKt.from("""{"page_type":"$pageType"${param?.let { ""","param":$it""" } ?: ""}}""").jump(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
    }

    /**
     * Waits up to 30 s, idling the main Looper on each check, for any node whose text contains
     * text. waitUntil throws on timeout, which is how these tests fail when a screen never shows
     * its data.
     */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The Application context, read anew on each access; it serves string resources and permission
     * grants.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** A new user of the stand-in (the app fetches the same user only once in two seconds, so each test logs in its own). */
    private fun newUser(): StubState.User = server.state.newUser("service${server.state.users.size}", "abcdef")

    /** Logs a new user in, as the login screen does. */
    private fun logInNew(): StubState.User = newUser().also { logInApp(it.username, "abcdef") }

    /** Builds the page that [from] started last. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): Activity {
        // Holds the Intent once it appears, because nextStartedActivity takes it off the queue.
        var intent: Intent? = null
        settle { intent = shadowOf(from).nextStartedActivity; intent != null }
        // Loads the target class by name and builds it from the same Intent, so its extras reach
        // the page. If no Intent came within settle's time, this ends in a NullPointerException.
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The shown view of [page] whose text holds [text], once it shows. */
    private fun viewWithText(page: Activity, text: String): View {
        var found: View? = null
        // Walks the whole decor view tree each round and keeps the first shown TextView whose text
        // contains the given text.
        settle { found = viewsOf(page.window.decorView).firstOrNull { it is TextView && it.isShown && text in it.text }; found != null }
        // Thrown when settle's five seconds pass with no match, and names the page in the message.
        return found ?: throw AssertionError("no \"$text\" on ${page.javaClass.simpleName}")
    }

    /** The main screen of a later start (consent given), once the splash has ended. */
    private fun startMain(): MainActivity {
        // Marks the privacy dialog as answered in the default MMKV store before MainActivity is
        // built, so the launch takes the later-start path.
        MMKV.defaultMMKV().encode(MmkvKeys.DIALOG_USER_PRIVACY_POLICY, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash counts as over once no node holds the R.string.tiaoguokong text; the wait is
        // up to 30 s.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText(app.getString(R.string.tiaoguokong), substring = true).fetchSemanticsNodes().isEmpty()
        }
        return main
    }

    /** A game's page from its jump, on its community tab. */
    private fun gameCommunity(gameid: Int): AppFragmentContainerActivity {
        // param carries gameid and game_type 1 as a raw JSON object.
        val detail = open("gameinfo", """{"gameid":$gameid,"game_type":1}""")
        // Waits for 星海远征, which this page shows for game 1001 once its data loads, before tapping
        // tabCommunity. The !! fails if that view is absent.
        waitForText("星海远征")
        detail.findViewById<View>(R.id.tabCommunity)!!.performClick()
        return detail
    }

    /** [v] and the views under it. */
    private fun viewsOf(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { viewsOf(g.getChildAt(it)) } } ?: emptySequence())

    /** Taps "view" on the float's notice that shows [text], and gives the page it opens. */
    private fun openFromFloat(main: Activity, text: Int): Any? {
        // Waits until the notice with the given text shows on the float.
        waitForText(app.getString(text))
        // Drains earlier started Intents, so the one read after the tap belongs to this notice
        // alone.
        while (shadowOf(main).nextStartedActivity != null) continue
        // Matches only the clickable R.string.hc_view node that has a sibling holding the notice's
        // text, so with several notices showing, this notice's own button is the one tapped.
        compose.onNode(hasText(app.getString(R.string.hc_view)) and hasClickAction() and hasAnySibling(hasText(app.getString(text)))).performClick()
        // Returns the fragment class extra of the started Intent, or null when nothing was
        // started.
        return shadowOf(main).nextStartedActivity?.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS)
    }

    @Test
    fun kefuJumpShowsContactsAndQuestions() {
        // Both texts below come from the server's data, so seeing them shows that the contacts and
        // the question list loaded.
        open("kefu")
        waitForText("800012345")
        waitForText("忘记密码怎么办？")
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        // Feedback is sent as a logged-in user.
        logIn("player01", "123456")
        val page = open("appopinion")
        // Read after each tap to tell whether a submission reached the server.
        val sent = server.service.feedbacks
        waitForText("功能建议")
        // This first submit goes out with the content field still empty.
        compose.onNodeWithText(page.getString(com.sy277.app.R.string.fb_submit)).performClick()
        // Runs the full five seconds, so an empty submission would have time to arrive before the
        // check.
        settle { false }
        assertTrue(sent.isEmpty())
        compose.onNodeWithTag("fb_content").performTextInput("游戏里的声音太小了")
        compose.onNodeWithText(page.getString(com.sy277.app.R.string.fb_submit)).performClick()
        // Waits for the second submission, which now carries the typed content.
        settle { sent.isNotEmpty() }
        assertEquals("游戏里的声音太小了", sent.single().content)
        // Exactly one feedback must exist, holding the typed text and category id "1".
        assertEquals("1", sent.single().cateId)
    }

    @Test
    fun messageCentreListsKefuRepliesAndClearsTheCount() {
        logIn("player01", "123456")
        // Sets the header's shared count to 2, so the test can see the page opening reset it to 0.
        HeaderNavigationLayout.messageCount.value = 2
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts MessageMainFragment through FragmentHolderActivity, then builds the holder from
        // the Intent it started.
        FragmentHolderActivity.startFragmentInActivity(from, MessageMainFragment() as SupportFragment)
        Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        // The count is checked only after the server's reply text shows, that is, once the page
        // has loaded its list.
        waitForText("礼包已补发，请查收。")
        assertEquals(0, HeaderNavigationLayout.messageCount.value)
    }

    @Test
    fun contactingAnAgentOpensTheChatWithTheUsersProfile() {
        // A fresh user, whose uid the chat profile must carry.
        val user = logInNew()
        // Grants camera and storage permissions beforehand, so the opening path runs with them
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = open("kefu")
        waitForText("800012345")
        // Taps the first R.string.lianxikefu node, since more than one may match.
        compose.onAllNodesWithText(page.getString(R.string.lianxikefu))[0].performClick()
        val chat = QKCustomService.getInstance()
        // QKCustomService is reached through getInstance. The test waits until its chatActivity is
        // the very page that was tapped, then checks that the profile's nickNameId is the uid as
        // text.
        settle { chat.chatActivity === page }
        assertEquals(page, chat.chatActivity)
        assertEquals(user.uid.toString(), chat.profile.nickNameId)
    }

    @Test
    fun gameProblemReportGoesToTheTeamAndOtherNeedsItsText() {
        val user = logInNew()
        // The report entry sits on the community tab of game 1001.
        val detail = gameCommunity(1001)
        // 问题反馈 is a View-based entry; the page it starts is then built by next.
        viewWithText(detail, "问题反馈").performClick()
        val report = next(detail)
        // Picks the R.string.gf_other choice, which needs text of its own.
        viewWithText(report, report.getString(R.string.gf_other)).performClick()
        // The server's robot messages, read after each confirm.
        val robot = server.service.robotMessages
        compose.onNodeWithText(report.getString(R.string.queding)).performClick()
        // A full settle, so that a report with an empty other-text would have time to arrive.
        settle { false }
        assertTrue(robot.isEmpty())
        compose.onNodeWithTag("gf_other").performTextInput("进游戏黑屏")
        compose.onNodeWithText(report.getString(R.string.queding)).performClick()
        settle { robot.isNotEmpty() }
        // Each robot message is a pair whose second part is the text. It must hold the typed words
        // and a line uid : followed by the user's uid.
        assertTrue(robot.single().second.contains("进游戏黑屏"))
        assertTrue(robot.single().second.contains("uid : ${user.uid}"))
    }

    @Test
    fun aGamesQuestionIsAnsweredFromItsQaRowAndAnEmptyAnswerRefused() {
        val user = logInNew()
        val detail = gameCommunity(1001)
        // 我要提问 opens the game's Q&A page.
        viewWithText(detail, "我要提问").performClick()
        val qa = next(detail)
        waitForText("星海3服人多吗？")
        compose.onNodeWithText("星海3服人多吗？").performClick()
        // Question 302 belongs to the row tapped above; its answers are read from the server.
        val answers = server.service.questions.single { it.qid == 302 }.answers
        compose.onNodeWithText(qa.getString(R.string.qa_answer)).performClick()
        // A full settle, so that an empty answer would have time to arrive.
        settle { false }
        assertTrue(answers.isEmpty())
        compose.onNodeWithTag("qa_answer").performTextInput("人很多，晚上排队")
        compose.onNodeWithText(qa.getString(R.string.qa_answer)).performClick()
        settle { answers.isNotEmpty() }
        // The one answer must belong to the logged-in user.
        assertEquals(user.uid, answers.single().uid)
        // The R.string.qa_answer_count text formatted with 1 must show, which means the page
        // refreshed its count after the answer.
        waitForText(I18nHelper.getStr1(R.string.qa_answer_count, 1))
    }

    @Test
    fun aCommentersNameOpensTheirPageWithTheirCommentsOnly() {
        val detail = gameCommunity(1001)
        val comment = viewWithText(detail, "剧情不错")
        // Climbs from the comment's TextView to the view whose parent is the RecyclerView, that
        // is, the row. It then taps that row's tv_user_nickname; first throws if no such ancestor
        // exists.
        generateSequence(comment) { it.parent as? View }.first { it.parent is RecyclerView }
            .findViewById<View>(R.id.tv_user_nickname)!!.performClick()
        // Lists the text of every shown TextView under the decor view, read anew on each call.
        fun shown() = viewsOf(detail.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()
        // The commenter's page counts as shown when the other comment 画面精美 is gone while 剧情不错 and
        // the name 玩家一号 still show.
        settle { shown().none { "画面精美" in it } && shown().any { "剧情不错" in it } && shown().any { "玩家一号" in it } }
        assertTrue(shown().none { "画面精美" in it })
        assertTrue(shown().any { "剧情不错" in it })
    }

    @Test
    fun chatTabShowsTheChatRoomsToALoggedInUser() {
        // The main screen is up before the login, so the chat tab must react to a user who logs in
        // later.
        val main = startMain()
        val user = logInNew()
        // Taps the R.string.qunliao tab; waitForIdle lets Compose settle before the index is read.
        compose.onNodeWithText(app.getString(R.string.qunliao)).performClick()
        compose.waitForIdle()
        // bottomTabIndex is static state of MainActivity; this tab is index 1.
        assertEquals(1, MainActivity.bottomTabIndex)
        var chat: WebView? = null
        // Waits for any shown WebView in the main window.
        settle { chat = viewsOf(main.window.decorView).filterIsInstance<WebView>().firstOrNull { it.isShown }; chat != null }
        // the page's address is logged as it loads; the session is handed to the page once it shows
        assertTrue(ShadowLog.getLogsForTag("WebXCore").any { it.msg == "loadUrl: $CHAT_URL" })
        // lastLoadedUrl keeps only the latest load, which must be a freshUser call starting with
        // the uid and a #.
        assertTrue(shadowOf(chat!!).lastLoadedUrl.startsWith("javascript:freshUser(\"${user.uid}#"))
    }

    @Test
    fun fansChatOfAGameAsksForALoginThenOpensTheGamesRoom() {
        // login(null) clears the current user, so the join button has to ask for a login first.
        UserInfoModel.getInstance().login(null)
        val detail = open("gameinfo", """{"gameid":1001,"game_type":1}""")
        waitForText("今晚星海3服一起开荒吗")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)) // the login opens once in 800 ms
        compose.onNodeWithText(app.getString(R.string.jiaru)).performClick()
        // With no user, tapping R.string.jiaru starts AuthActivity.
        assertEquals(AuthActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
        logInNew()
        // Drains the queue, so the room's Intent is read on its own.
        while (shadowOf(detail).nextStartedActivity != null) continue
        Thread.sleep(850) // a second tap within 800 ms is dropped
        compose.onNodeWithText(app.getString(R.string.jiaru)).performClick()
        val room = shadowOf(detail).nextStartedActivity
        assertEquals(NoTitleBrowserActivity::class.java.name, room.component?.className)
        // The room URL is CHAT_URL followed by chat_room/1001? and query parameters.
        assertTrue(room.getStringExtra("url")!!.startsWith(CHAT_URL + "chat_room/1001?"))
    }

    @Test
    fun pushesReachTheLoggedInUserAndEachIsAnswered() {
        // Robolectric starts no provider of the manifest; the platform starts this one (the process lifecycle) with the app.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        // The float and its notices live on the main screen, so it is started first.
        val main = startMain()
        val push = server.service
        // The user exists before logging in, so a push can already be queued for them.
        val user = newUser()
        // Queues a message_unclaim push before login; the handle's resolved flag is polled after
        // the notice shows.
        val coins = push.push(user.uid, "message_unclaim", "daily_login", "5", "每日登录奖励")
        logInApp(user.username, "abcdef")
        // A session carrying the uid appears once the app's socket connects as this user.
        settle { push.sessions.values.any { it.uid == user.uid } }
        // single also asserts that this uid has just one session.
        val session = push.sessions.values.single { it.uid == user.uid }
        waitForText(app.getString(R.string.hc_flcoin_to_claim))
        settle { coins.resolved }
        assertTrue(coins.resolved)
        // Moving the system clock on by 3 s must make the R.string.hc_flcoin_to_claim notice
        // disappear.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        compose.waitUntil(30_000) { compose.onAllNodesWithText(app.getString(R.string.hc_flcoin_to_claim), substring = true).fetchSemanticsNodes().isEmpty() }
        // A ping must get a pong back over the same session.
        push.ping(user.uid)
        settle { session.received.any { it.contains("pong") } }
        assertTrue(session.received.any { it.contains("pong") })
        // Reset to 0, so that the message_notice push has to raise it to exactly 1.
        HeaderNavigationLayout.messageCount.value = 0
        push.push(user.uid, "message_notice", message = "您的礼包已补发")
        settle { HeaderNavigationLayout.messageCount.value == 1 }
        assertEquals(1, HeaderNavigationLayout.messageCount.value)
        // The system-message notice's view button must open MessageMainFragment.
        assertEquals(MessageMainFragment::class.java, openFromFloat(main, R.string.hc_system_message))
        push.push(user.uid, "message_ptb_history", value = "30")
        // A message_ptb_history push with value 30 shows the R.string.hc_dcoin notice, whose
        // button must open CurrencyMainFragment.
        assertEquals(CurrencyMainFragment::class.java, openFromFloat(main, R.string.hc_dcoin))
        // The server drops the socket: the app connects again within five seconds and is pushed to.
        (session.socket as RealWebSocket).failWebSocket(java.io.IOException("connection reset"), null)
        // A session for the uid other than the failed one shows that the app reconnected.
        compose.waitUntil(30_000) { push.sessions.values.any { it.uid == user.uid && it !== session } }
        // single fails if the old session were still listed next to the new one.
        val again = push.sessions.values.single { it.uid == user.uid }
        push.ping(user.uid)
        // The new session must answer a ping too.
        compose.waitUntil(30_000) { again.received.any { it.contains("pong") } }
    }

    @Test
    fun floatBubbleIsDraggedToAnEdgeSleepsThereAndWakesBeforeItOpensTheAwards() {
        val main = startMain()
        logInNew()
        // Turns the dp sizes into pixels.
        val density = main.resources.displayMetrics.density
        // The bubble is the clickable node sized 60.5 by 70 dp in pixels; at density 1, for
        // example, that is 61 by 70 px.
        val bubble = SemanticsMatcher("the float bubble") {
            SemanticsActions.OnClick in it.config && it.size == IntSize((60.5f * density).roundToInt(), (70 * density).roundToInt())
        }
        compose.waitUntil(30_000) { compose.onAllNodes(bubble).fetchSemanticsNodes().isNotEmpty() }
        // Reads the bubble's left edge in root coordinates afresh on each call.
        val left = { compose.onNode(bubble).fetchSemanticsNode().boundsInRoot.left }
        // Swipes from the bubble's centre leftwards by 60% of the window width, so the bubble is
        // let go nearer the left edge.
        compose.onNode(bubble).performTouchInput { swipeLeft(centerX, centerX - main.window.decorView.width * 0.6f) }
        // After 1 s of Compose time the bubble has snapped to x 0, and FloatUtils has saved that
        // spot under "flb".
        compose.mainClock.advanceTimeBy(1000)
        assertEquals(0f, FloatUtils.loadLocation("flb")!!.x)
        assertEquals(0f, left())
        // After 3.5 s more it sleeps partly past the edge, so left is below 0.
        compose.mainClock.advanceTimeBy(3500)
        assertTrue(left() < 0f)
        // Drains the queue, so the later checks see only what the taps start.
        while (shadowOf(main).nextStartedActivity != null) continue
        // The first tap only wakes the bubble back to 0 and starts nothing.
        compose.onNode(bubble).performClick()
        compose.mainClock.advanceTimeBy(1000)
        assertEquals(0f, left())
        assertEquals(null, shadowOf(main).nextStartedActivity)
        Thread.sleep(850) // a second tap within 800 ms is dropped
        compose.onNode(bubble).performClick()
        // The second tap, made after the 800 ms window, starts the awards page.
        val awards = shadowOf(main).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, awards.component?.className)
        // The awards page is a BrowserActivity whose URL ends in #/my_award_list.
        assertTrue(awards.getStringExtra("url")!!.endsWith("#/my_award_list"))
    }

    companion object {
        /**
         * One server serves every test in the class and keeps its state between them, which is why
         * several tests make a new user.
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
