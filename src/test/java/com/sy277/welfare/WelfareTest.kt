/*
 * Covers the welfare pages against one StubServer per class. Each page is reached by routing
 * JumpKt from a MainActivity and is launched with ActivityScenario. The tests both seed and check
 * the server's user state. Each test logs in a fresh user, so points, orders and sign-ins are not
 * shared; some seed paid orders with newOrder(...).markPaid() before opening a page. Compose pages
 * are driven through the empty compose rule (waitText, tapUntil), and view pages by idling the
 * main looper (settle, rows, showsText).
 */
package com.sy277.welfare

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.StubState
import com.sy277.stub.server.welfare
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The welfare jobs, each opened through the router as the program opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class WelfareTest {

    /**
     * An empty rule attaches to whatever Compose activity the scenario launches, so each test
     * picks its page through the router.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Idles the main looper up to 1500 times with 20 ms sleeps, about thirty seconds. It returns
     * without failing, so the assertions after it report a timeout.
     */
    private fun settle(done: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Runs [block] on the IO dispatcher while the main looper is idled, so main-thread posts it
     * waits on can run. runBlocking then only collects the result or rethrows its exception.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        settle { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** Logs a new user with [points] in on the server and in the app, as the login screen does; gives the server's user. */
    private fun logIn(points: Int = 0): StubState.User {
        // Names the user from the shared counter, which only grows, so no two logIn calls in the
        // class make the same username.
        val user = server.state.newUser("welfare${++users}", "abcdef").also { it.integral = points }
        await {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(
                TreeMap(mapOf("api" to "login", "username" to user.username, "password" to "abcdef"))).data!!
            // loginAuth is left to fetch the user info; the settle below waits for info with this
            // uid.
            UserInfoModel.getInstance().loginAuth(auth)
        }
        settle { UserInfoModel.getInstance().userInfo?.uid == user.uid }
        return user
    }

    /** Routes [pageType] from a page as the app's links do, and gives the page that opens. */
    private fun route(pageType: String): Intent {
        // jump records the routed intent on this MainActivity instead of running it; the test
        // launches that intent itself.
        val from = Robolectric.buildActivity(com.sy277.app.core.view.main.MainActivity::class.java).setup().get()
        JumpKt(pageType = pageType).jump(from)
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Waits up to 30 s for any node whose text contains [text]; the compose rule throws when none
     * appears in time.
     */
    private fun waitText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the first [text] once it shows (the caller waits first for what the tap needs) until
     * [done], giving each tap five seconds to bring its result before the next; a node that goes
     * away as the page recomposes between finding and tapping is looked for again.
     */
    private fun tapUntil(text: String, done: () -> Boolean) {
        // The collection is queried anew on each fetch, so the same handle finds the nodes again
        // after recomposition.
        val nodes = compose.onAllNodesWithText(text)
        repeat(6) {
            compose.waitUntil(30_000) { nodes.fetchSemanticsNodes().isNotEmpty() }
            // A click that throws because the node went away moves to the next of the six rounds
            // at once.
            if (runCatching { nodes[0].performClick() }.isFailure) return@repeat
            // Checks [done] up to 250 times, each after compose idles and 20 ms pass, which gives
            // each tap about five seconds.
            repeat(250) { if (done()) return; compose.waitForIdle(); Thread.sleep(20) }
        }
        throw AssertionError("six taps on $text brought no result")
    }

    @Test
    fun welfareCentreSignsInOnce() {
        val user = logIn()
        ActivityScenario.launch<Activity>(route("money"))
        // The sign text comes from string resources, so the test follows the language the app is
        // set to.
        val signText = I18nHelper.getStr(R.string.code_68a82266)!!
        waitText(signText)
        compose.onNodeWithText(signText).performClick()
        waitText(I18nHelper.getStr(R.string.code_68a82265)!!)
        // The server records exactly one sign-in day for this user.
        assertEquals(1, user.signDays.size)
    }


    @Test
    fun welfareCardGivesDailyCoinsOnceAndBuysAtCheckout() {
        val user = logIn()
        // A paid order for goods "flk1:11" makes the user a card holder before the page loads.
        server.state.newOrder(user.uid, "6", "flk1:11").markPaid()
        val page = ActivityScenario.launch<Activity>(route("starcoin"))
        waitText("白银福利卡")
        compose.onNodeWithText("领取奖励").performClick()
        waitText("已领取")
        // The single coin record holds the amount of 10 as the second value of its first pair.
        assertEquals(10, user.welfare.coins.single().first.second)
        compose.onNodeWithText("立即开通", substring = true).performClick()
        // The buy button starts JPBuyActivity instead of paying in place.
        page.onActivity { assertEquals(JPBuyActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
    }

    /** Logs a monthly VIP card member in and opens the card centre. */
    private fun openVipCardAsMember(): StubState.User {
        val user = logIn()
        // A paid "vip:1" order makes the user a monthly VIP card member before the page loads.
        server.state.newOrder(user.uid, "15", "vip:1").markPaid()
        ActivityScenario.launch<Activity>(route("vip_card"))
        waitText("立即购买")
        return user
    }

    @Test
    fun vipCardCentreGivesTheDayCouponToMembers() {
        val user = openVipCardAsMember()
        // The claim is retried through tapUntil because the page may recompose under the tap; it
        // is done once the server records a coupon time.
        tapUntil("领取福利") { user.welfare.vipCouponTimes.isNotEmpty() }
        waitText("已领取")
    }


    @Test
    fun annualVipMemberClaimsTheMonthlyReward() {
        val user = logIn()
        // A paid order of 88 for "year" makes the user an annual VIP before the page loads.
        server.state.newOrder(user.uid, "88", "year").markPaid()
        ActivityScenario.launch<Activity>(route("year_vip"))
        waitText("88VIP年卡")
        tapUntil("领取") { user.welfare.coins.isNotEmpty() }
        // The monthly reward is one coin record of 30.
        assertEquals(30, user.welfare.coins.single().first.second)
    }

    @Test
    fun plusMemberClaimsTheDayCoupon() {
        val user = logIn()
        // A paid "plus:30" order makes the user a Plus member before the page loads.
        server.state.newOrder(user.uid, "12", "plus:30").markPaid()
        ActivityScenario.launch<Activity>(route("vip_center"))
        waitText("到期时间")
        tapUntil(I18nHelper.getStr(R.string.code_68a8228b)!!) { user.welfare.coins.isNotEmpty() }
        waitText(I18nHelper.getStr(R.string.code_68a8228a)!!)
    }

    @Test
    fun pointsWheelSpendsPointsForAPrize() {
        val user = logIn(points = 100)
        val page = ActivityScenario.launch<Activity>(route("points_turntable"))
        // The wheel is a view page, so the tap runs on the activity through onActivity.
        page.onActivity { it.findViewById<android.view.View>(R.id.iv_action)!!.performClick() }
        settle { user.welfare.lottery.isNotEmpty() }
        assertEquals(1, user.welfare.lottery.size)
        // Starting from 100 points, one spin makes one lottery record and a ledger entry of -50.
        assertTrue(user.welfare.ledger.any { it.second == -50 })
    }


    /** The rows of the page's list (ids [list]) that hold a view with id [child], once the list has them. */
    private fun rows(page: ActivityScenario<Activity>, list: Int, child: Int): List<View> {
        // Each round measures and lays out the list at 480 by 4000 px, so the RecyclerView makes
        // its rows without a real window. The rows are gathered inside onActivity and returned
        // once any match.
        var found = emptyList<View>()
        settle {
            page.onActivity { a ->
                val rv = a.findViewById<RecyclerView>(list)!!
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                rv.layout(0, 0, 480, 4000)
                // Only rows that hold a [child] view count, which passes over rows of other kinds.
                found = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(child) != null }
            }
            found.isNotEmpty()
        }
        return found
    }

    @Test
    fun pointsMallExchangesPointsForPlusDays() {
        val user = logIn(points = 500)
        val page = ActivityScenario.launch<Activity>(route("points_mall"))
        // Taps the first goods row; its dialog's confirm then makes the exchange.
        rows(page, R.id.recycler_view, R.id.fl_container_image).first().performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm)!!.performClick()
        settle { user.welfare.vipGoods.isNotEmpty() }
        // The exchange records goods id 1 and takes all 500 points, leaving 0.
        assertEquals(setOf(1), user.welfare.vipGoods)
        assertEquals(0, user.integral)
    }

    @Test
    fun newcomerTaskRewardsItsPoints() {
        val user = logIn()
        val page = ActivityScenario.launch<Activity>(route("newcomer_task"))
        // Only a row whose claim button is shown is tapped; rows with a hidden button are passed
        // over.
        rows(page, R.id.rlv, R.id.btn_get).first { it.findViewById<View>(R.id.btn_get)!!.isShown }.findViewById<View>(R.id.btn_get)!!.performClick()
        settle { user.integral > 0 }
        // The task pays 20 points to a user who started with 0.
        assertEquals(20, user.integral)
    }

    @Test
    fun newcomerGuideTaskSendsAnEndedSessionToLogin() {
        val user = logIn()
        val page = ActivityScenario.launch<Activity>(route("newcomer_task"))
        val row = rows(page, R.id.rlv, R.id.qmui_r_b1).first { it.findViewById<TextView>(R.id.tv1)!!.text == "了解BT游戏" }
        // Ending the token on the server after the page loaded makes the row's next request come
        // back as logged out.
        user.token = "ended"
        row.findViewById<View>(R.id.qmui_r_b1)!!.performClick()
        var login: Intent? = null
        settle {
            // peek leaves the intent queued while the loop keeps checking.
            page.onActivity { login = shadowOf(it).peekNextStartedActivity() }
            login != null
        }
        assertEquals(AuthActivity::class.java.name, login?.component?.className)
        // Finishes the LOGIN entry in JumpQueueManager that the redirect opened, so it is not left
        // over for later tests.
        JumpQueueManager.finish("LOGIN")
    }


    /** Whether the page shows a text view containing [text], once it does (or five seconds pass). */
    private fun showsText(page: ActivityScenario<Activity>, text: String): Boolean {
        // True when this view is a shown TextView containing [text], or a group with such a view
        // anywhere below it.
        fun View.has(): Boolean = (this is TextView && this.text.contains(text) && isShown) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        var shown = false
        settle {
            page.onActivity { shown = it.window.decorView.has() }
            shown
        }
        return shown
    }

    @Test
    fun myCouponsListsTheUsersCoupons() {
        val user = logIn()
        // Coupon 503 is added on the server before the page loads, so the list must show it.
        user.coupons.add(503)
        val page = ActivityScenario.launch<Activity>(route("coupon_record"))
        assertTrue(showsText(page, "通用券满50减8"))
    }

    @Test
    fun inviteSharesTheUsersInviteLink() {
        val user = logIn()
        val page = ActivityScenario.launch<Activity>(route("inivite"))
        // Waits for the invite count of 0, which shows the page has its data before sharing.
        assertTrue(showsText(page, "x 0"))
        page.onActivity { a ->
            a.findViewById<View>(R.id.tv_share)!!.performClick()
            // The share tap starts a chooser; the text of its wrapped send intent must end with
            // the user's invite path.
            val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/invite/${user.uid}"))
        }
    }

    @Test
    fun welfareCoinsListEachRecord() {
        val user = logIn()
        server.state.newOrder(user.uid, "6", "flk1:11").markPaid()
        // Claims the card's daily reward through the API, so the coins list has one record to
        // show.
        await { JPApiHelper.apiCallWithSerialization<kotlinx.serialization.json.JsonElement>(TreeMap(mapOf("api" to "starcoin_get_vip_card_daily_reward", "goods_id" to "11"))) }
        ActivityScenario.launch<Activity>(route("my_fulibi"))
        waitText("白银福利卡每日领取")
        waitText("+10")
    }

    @Test
    fun signingTwiceInADayIsRefusedAndPaysOnce() {
        val user = logIn()
        ActivityScenario.launch<Activity>(route("money"))
        val signText = I18nHelper.getStr(R.string.code_68a82266)!!
        waitText(signText)
        // Signs in through the API first, so the tap on the page is a second sign-in on the same
        // day.
        await { JPApiHelper.apiCallWithSerialization<kotlinx.serialization.json.JsonElement>(TreeMap(mapOf("api" to "community_sign"))) }
        compose.onNodeWithText(signText).performClick()
        // The refusal shows as a toast with its string resource.
        settle { ShadowToast.getTextOfLatestToast() == I18nHelper.getStr(R.string.code_68a82269) }
        assertEquals(1, user.signDays.size)
        // The ledger holds only the first sign-in's 10, so the refused tap paid nothing.
        assertEquals(listOf(10), user.welfare.ledger.map { it.second })
    }

    @Test
    fun wheelIsRefusedWithoutEnoughPoints() {
        val user = logIn(points = 100)
        // Lowers the points after login to 10, below the 50 one spin costs.
        user.integral = 10
        val page = ActivityScenario.launch<Activity>(route("points_turntable"))
        page.onActivity { it.findViewById<View>(R.id.iv_action)!!.performClick() }
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(user.welfare.lottery.isEmpty())
        // A dialog shows, no spin is made and the 10 points stay.
        assertEquals(10, user.integral)
    }

    @Test
    fun pointsMallKeepsExchangeShutWithoutEnoughPoints() {
        val user = logIn(points = 100)
        val page = ActivityScenario.launch<Activity>(route("points_mall"))
        rows(page, R.id.recycler_view, R.id.fl_container_image).first().performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // With 100 points the dialog shows the not-enough notice and keeps confirm disabled, and
        // no exchange is made.
        assertTrue(dialog.findViewById<View>(R.id.ll_not_enough_points)!!.isShown)
        assertTrue(!dialog.findViewById<View>(R.id.btn_confirm)!!.isEnabled)
        assertTrue(user.welfare.vipGoods.isEmpty())
    }

    @Test
    fun myCurrencyListsRechargesThenSpending() {
        val user = logIn()
        server.state.newOrder(user.uid, "30", "recharge:CNY").markPaid()
        server.state.newOrder(user.uid, "6", "flk1:11").markPaid()
        // This recharge order is left unpaid.
        server.state.newOrder(user.uid, "328", "recharge:CNY")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)) // the user info is asked for once in 2 s
        UserInfoModel.getInstance().freshUser()
        // 30 paid in, less 6 for the card, gives the balance of 24 the page must show; the unpaid
        // 328 adds nothing.
        settle { UserInfoModel.getInstance().userInfo?.pingtaibi?.toInt() == 24 }
        ActivityScenario.launch<Activity>(route("my_daibi"))
        waitText("+30")
        compose.onNodeWithText("24").assertExists()
        waitText("+0")
        // The consume tab lists the 6 spent on the card as -6.
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_consume_records)!!).performClick()
        waitText("-6")
    }

    @Test
    fun vipCardRecordsListThePurchases() {
        openVipCardAsMember()
        // The records tab must list the order's goods "vip:1"; the tap repeats until it shows.
        tapUntil(I18nHelper.getStr(R.string.code_68a8245e)!!) { compose.onAllNodesWithText("vip:1").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun exchangeCodeGivesItsGiftsAndShowsThem() {
        val exchange = I18nHelper.getStr(R.string.duihuan)!!
        val user = logIn()
        val me = ActivityScenario.launch<Activity>(route("my_page"))
        // Waits for the page's text field, the node that has a set-text action.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("DUO2GIFT")
        tapUntil(exchange) { user.welfare.exchanges.isNotEmpty() }
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The code DUO2GIFT pays 50 points and coupon 501, and the result dialog lists at least
        // two gifts.
        assertEquals(50, user.integral)
        assertEquals(listOf(501), user.coupons.toList())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rlv)!!.adapter!!.itemCount >= 2)
        ShadowDialog.getLatestDialog().dismiss()
        var records: Intent? = null
        // The records entry starts a new activity; its intent is taken here and launched by hand
        // below.
        tapUntil(I18nHelper.getStr(R.string.duihuanjilu)!!) { me.onActivity { records = shadowOf(it).nextStartedActivity }; records != null }
        val page = ActivityScenario.launch<Activity>(records!!)
        val shown = ArrayList<View>()
        // findViewsWithText matches text by content, ignoring case; the used code must appear on
        // the records page.
        settle { page.onActivity { it.window.decorView.findViewsWithText(shown, "DUO2GIFT", View.FIND_VIEWS_WITH_TEXT) }; shown.isNotEmpty() }
        assertTrue(shown.isNotEmpty())
    }

    @Test
    fun taskCentreFromTheMePageShowsWhatIsLeftToDo() {
        val user = logIn()
        // Signs in through the API before the me page opens, so the task centre loads with that
        // task done.
        await { JPApiHelper.apiCallWithSerialization<kotlinx.serialization.json.JsonElement>(TreeMap(mapOf("api" to "community_sign"))) }
        val me = ActivityScenario.launch<Activity>(route("my_page"))
        var centre: Intent? = null
        // peek reads the started intent without taking it off the queue.
        tapUntil(I18nHelper.getStr(R.string.renwuzhongxin)!!) { me.onActivity { centre = shadowOf(it).peekNextStartedActivity() }; centre != null }
        val page = ActivityScenario.launch<Activity>(centre!!)
        // The first dot hiding marks that the centre has loaded its task state.
        settle { var loaded = false; page.onActivity { loaded = it.findViewById<View>(R.id.iv_dot1)?.visibility == View.GONE }; loaded }
        page.onActivity {
            assertEquals(View.GONE, it.findViewById<View>(R.id.iv_dot1)!!.visibility)
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.iv_dot2)!!.visibility)
            // "去完成" stays readable: its background is no fill of its own text colour.
            val toDo = it.findViewById<TextView>(R.id.tv_book_status)!!
            // Compares the text colour with the fill of the button's GradientDrawable background.
            assertNotEquals(toDo.currentTextColor, (toDo.background as GradientDrawable).color?.defaultColor)
        }
    }

    companion object {
        /**
         * Set once by startServer before any test of the class and shut down after the last one.
         */
        lateinit var server: StubServer
        /**
         * Counts the users logIn has made in this class; it only grows and names each new user.
         */
        var users = 0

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
