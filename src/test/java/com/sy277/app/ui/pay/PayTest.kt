/*
 * Each test logs a fresh user in through the app's own login call and routes to a pay page by its
 * page type from the main activity. It then drives the Compose or View-based checkout and inspects
 * the orders StubServer recorded for that user. settle and await pump the Robolectric main looper
 * while background work runs, and waitText waits through the compose rule. One StubServer is
 * started per class in the companion and shared by all tests. The users counter gives each login a
 * distinct username, so one test's orders never mix with another's. Toast text is read through
 * toastText, since the shown text may sit inside a custom view.
 */
package com.sy277.app.ui.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app2.wv.ui.BrowserActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.activity.PayResultActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.StubState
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The pay jobs, opened as the program opens them, against the server stand-in: orders stay unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class PayTest {

    /**
     * The empty compose rule attaches to whichever Compose activity ActivityScenario launches
     * later, rather than launching one itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls done up to 1500 times, draining the main looper before each check and sleeping 20 ms
     * after a miss, so it waits about 30 s at most. It returns silently on timeout, so callers
     * assert afterwards to catch that case.
     */
    private fun settle(done: () -> Boolean) {
        repeat(1500) {
            // Robolectric's paused main looper runs posted callbacks only when idled, so results
            // posted back from IO threads appear only through this call.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Runs block on an IO thread while settle keeps idling the main looper, so any step of block
     * that posts to the main thread can still finish. If settle times out first, job.await()
     * blocks until the job ends and rethrows its failure.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        settle { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** Logs a new user in on the server and in the app, as the login screen does. */
    private fun logIn(realName: Boolean = true): StubState.User {
        // The pre-increment gives payer1, payer2 and so on, unique for the whole class, because
        // all tests share the server state.
        val user = server.state.newUser("payer${++users}", "abcdef")
        // Real name and id card are filled only by default.
        // checkoutInChinaSendsAPayerWithoutRealNameToCertification passes false to reach the
        // certification branch.
        if (realName) user.apply { this.realName = "张三"; idcard = "110101199003077777" }
        await {
            // Logs in through the same API helper the app uses, so the auth comes from StubServer.
            // data!! fails the test when the login answer carries no data.
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(
                TreeMap(mapOf("api" to "login", "username" to user.username, "password" to "abcdef"))).data!!
            UserInfoModel.getInstance().loginAuth(auth)
        }
        // Waiting for this user's uid keeps a user left over from an earlier test from satisfying
        // the check.
        settle { UserInfoModel.getInstance().userInfo?.uid == user.uid }
        return user
    }

    /** Routes [pageType] from the main page as the app's links do, and gives the page that opens. */
    private fun route(pageType: String): Intent {
        // MainActivity is fully set up so the jump starts from a real activity whose started
        // intents Robolectric records.
        val from = Robolectric.buildActivity(com.sy277.app.core.view.main.MainActivity::class.java).setup().get()
        JumpKt(pageType = pageType).jump(from)
        // Robolectric records the start but does not run it, so the intent is returned for the
        // test to launch with ActivityScenario.
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The match is by substring, so "¥98" also finds a label with more text around it. The wait
     * throws after 30 s.
     */
    private fun waitText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads StubServer's order table directly, filtered to this user so orders from earlier tests
     * are ignored.
     */
    private fun orders(user: StubState.User) = server.state.orders.values.filter { it.uid == user.uid }

    /** The text of the latest toast (the app's toasts are custom views). */
    private fun toastText(): String {
        // Collects every TextView's text depth-first, joined by spaces, so a toast layout with
        // several text views gives one searchable string.
        fun View.texts(): String = if (this is TextView) text.toString()
            else if (this is ViewGroup) (0 until childCount).joinToString(" ") { getChildAt(it).texts() } else ""
        val toast = ShadowToast.getLatestToast() ?: return ""
        // Returns "" when no toast was shown. Otherwise the plain toast text is used if there is
        // one, then the custom view's text, then "".
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.texts() ?: ""
    }

    /**
     * Picking the 328 tier and confirming leaves exactly one unpaid order. The pair compares
     * amount and purpose in one assertion, for example ("328", "recharge:CNY").
     */
    @Test
    fun rechargeCreatesAnUnpaidOrderOfTheChosenTier() {
        val user = logIn()
        ActivityScenario.launch<Activity>(route("gold"))
        waitText("¥98")
        compose.onNodeWithText("¥328").performClick()
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_recharge_now)!!).performClick()
        waitText(I18nHelper.getStr(R.string.hc_confirm_payment)!!)
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_confirm_payment)!!).performClick()
        settle { orders(user).isNotEmpty() }
        // single() also fails when the flow created more than one order.
        val order = orders(user).single()
        assertEquals("328" to "recharge:CNY", order.amount to order.what)
        assertFalse(order.paid)
    }

    /**
     * A custom amount of 5 must be refused with the minimum-amount toast, before the confirm
     * dialog appears and before any order exists.
     */
    @Test
    fun rechargeBelowTheSmallestTierIsRefusedBeforeAnyOrder() {
        val user = logIn()
        ActivityScenario.launch<Activity>(route("gold"))
        waitText(I18nHelper.getStr(R.string.hc_other_amount)!!)
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_other_amount)!!).performClick()
        // The only node with a set-text action is the amount field that the other-amount choice
        // reveals.
        compose.onNode(hasSetTextAction()).performTextInput("5")
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_recharge_now)!!).performClick()
        settle { ShadowToast.shownToastCount() > 0 }
        // getStr1 formats the expected message with 6L, so this check holds only while the
        // smallest allowed amount is 6.
        assertTrue(toastText().contains(I18nHelper.getStr1(R.string.toast_store_jine_less, 6L)!!))
        assertTrue(compose.onAllNodesWithText(I18nHelper.getStr(R.string.hc_confirm_payment)!!).fetchSemanticsNodes().isEmpty())
        assertTrue(orders(user).isEmpty())
    }

    /** Opens the welfare card's checkout from the welfare card page, as its buy button does, and pays by [payType]. */
    private fun welfareCardCheckout(payType: String = "支付宝"): ActivityScenario<Activity> {
        val card = ActivityScenario.launch<Activity>(route("starcoin"))
        waitText("立即开通")
        compose.onNodeWithText("立即开通", substring = true).performClick()
        var checkout: Intent? = null
        // onActivity runs on the main thread, so the intent is captured in a var to use outside
        // the lambda.
        card.onActivity { checkout = shadowOf(it).nextStartedActivity }
        assertEquals(JPBuyActivity::class.java.name, checkout!!.component?.className)
        val page = ActivityScenario.launch<Activity>(checkout)
        waitText(payType)
        compose.onNodeWithText(payType).performClick()
        compose.onNodeWithText(I18nHelper.getStr(R.string.hc_confirm_payment)!!).performClick()
        return page
    }

    /**
     * The Alipay path leaves one unpaid order whose purpose starts with "flk" and shows the
     * zhifuquxiao toast.
     */
    @Test
    fun welfareCardCheckoutByAlipayStaysUnpaidAndSaysSo() {
        val user = logIn()
        welfareCardCheckout()
        settle { toastText().contains(I18nHelper.getStr(R.string.zhifuquxiao)!!) }
        assertTrue(toastText().contains(I18nHelper.getStr(R.string.zhifuquxiao)!!))
        val order = orders(user).single()
        assertTrue(order.what.startsWith("flk"))
        assertFalse(order.paid)
    }

    @Test
    fun weChatPayAnswerReachesTheCheckoutThroughEventBus() {
        val user = logIn()
        welfareCardCheckout("微信支付")
        // Waiting for the order first means the broadcast goes out only after the checkout has
        // created its order.
        settle { orders(user).isNotEmpty() }
        // The WeChat pay plug-in's stand-in: the payer left without paying.
        ApplicationProvider.getApplicationContext<android.content.Context>()
            .sendBroadcast(Intent(WxPayReceiver.ACTION_WXPAY_RESULT).putExtra("return_code", "CANCEL"))
        // The zhifuquxiao toast shows that the CANCEL answer sent by broadcast reached the
        // checkout page.
        settle { toastText().contains(I18nHelper.getStr(R.string.zhifuquxiao)!!) }
        assertTrue(toastText().contains(I18nHelper.getStr(R.string.zhifuquxiao)!!))
        assertFalse(orders(user).single().paid)
    }

    /** Taps the row of the page's list [list] whose name (tv_name) is [name], once the list has it. */
    private fun tapRow(page: ActivityScenario<Activity>, list: Int, name: String) {
        // Set inside the onActivity lambda, so it is held outside the lambda for the settle check.
        var row: View? = null
        settle {
            page.onActivity { a ->
                val rv = a.findViewById<RecyclerView>(list)!!
                // Robolectric runs no real layout pass here. Measuring and laying out the list at
                // 480×4000 makes it bind and attach its rows, so childCount can be read.
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                rv.layout(0, 0, 480, 4000)
                // Takes the first attached child whose tv_name text equals name. Children without
                // tv_name give null through ?. and are skipped.
                row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == name }
            }
            // Retries until the row exists, because the list may fill only after a server answer.
            row != null
        }
        // If settle timed out, row!! throws and the test fails here.
        row!!.performClick()
    }

    /** Pays on a purchase page by MyCard and gives the address the browser opens for paying. */
    private fun payOnTheWeb(page: ActivityScenario<Activity>, buy: Int): String {
        // Chooses the mycardzhifu channel row, then taps the buy view whose id differs per page
        // (tv_buy or btn_buy).
        tapRow(page, R.id.rlv, I18nHelper.getStr(R.string.mycardzhifu)!!)
        page.onActivity { it.findViewById<View>(buy)!!.performClick() }
        var next: Intent? = null
        // Polls for the next started activity, because the purchase answer arrives from the server
        // first.
        settle { page.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        assertEquals(BrowserActivity::class.java.name, next!!.component?.className)
        // The browser must be opened with the pay flag set. Its url extra is returned so callers
        // can check it contains /pay/ followed by the order id.
        assertTrue(next!!.getBooleanExtra("pay", false))
        return next!!.getStringExtra("url")!!
    }

    /**
     * Buying the 30 plan from the vip centre goes through MyCard to the web pay page and leaves
     * one unpaid order ("30", "plus:90") whose id is in the pay address.
     */
    @Test
    fun plusIsBoughtFromItsPageOnTheWebPayPageAndStaysUnpaid() {
        val user = logIn()
        val plus = ActivityScenario.launch<Activity>(route("vip_center"))
        waitText("¥30")
        compose.onNodeWithText("¥30").performClick()
        // The button text is the lijikaitong string followed by " ¥30", so this match depends on
        // that exact format.
        compose.onNodeWithText(I18nHelper.getStr(R.string.lijikaitong)!! + " ¥30").performClick()
        var purchase: Intent? = null
        plus.onActivity { purchase = shadowOf(it).nextStartedActivity }
        // The purchase intent recorded by the vip page is launched as a new scenario and paid by
        // MyCard.
        val pay = payOnTheWeb(ActivityScenario.launch(purchase!!), R.id.tv_buy)
        val order = orders(user).single()
        assertEquals("30" to "plus:90", order.amount to order.what)
        assertFalse(order.paid)
        assertTrue(pay.contains("/pay/${order.id}"))
    }

    /**
     * Tapping the last promotion picture opens the coupon pack purchase. Paying by MyCard orders
     * it unpaid as ("6", "coupon_pack:1"), and every channel shows a non-zero price.
     */
    @Test
    fun couponPackFromTheRechargeSliderIsOrderedUnpaid() {
        val user = logIn()
        val recharge = ActivityScenario.launch<Activity>(route("gold"))
        waitText("¥98")
        // The slider is the last picture of the page's horizontally scrolled row of promotions.
        val pictures = compose.onAllNodes(hasClickAction() and hasParent(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)))
        // Waits until at least two pictures exist, then taps the last index.
        compose.waitUntil(30_000) { pictures.fetchSemanticsNodes().size >= 2 }
        pictures[pictures.fetchSemanticsNodes().size - 1].performClick()
        var purchase: Intent? = null
        recharge.onActivity { purchase = shadowOf(it).nextStartedActivity }
        val page = ActivityScenario.launch<Activity>(purchase!!)
        val pay = payOnTheWeb(page, R.id.btn_buy)
        // Each channel's price is the pack's converted at the plus centre's rates, none of them 0.
        var prices = listOf<String>()
        // Reads tv_price of each row that tapRow's layout attached. tv_price!! fails when a row
        // lacks that view.
        page.onActivity { a -> a.findViewById<RecyclerView>(R.id.rlv)!!.let { rv -> prices = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_price)!!.text.toString() } } }
        // isNotEmpty keeps none() from passing on an empty list. A price starting with "- 0 "
        // would be a zero conversion.
        assertTrue(prices.isNotEmpty() && prices.none { it.startsWith("- 0 ") })
        val order = orders(user).single()
        assertTrue(pay.contains("/pay/${order.id}"))
        assertEquals("6" to "coupon_pack:1", order.amount to order.what)
        assertFalse(order.paid)
    }

    /**
     * Switching the currency from CNY to TWD must show the NT$490 tier and the MyCard channel and
     * drop the 支付宝 channel.
     */
    @Test
    fun rechargeInAnotherCurrencyOffersItsTiersAndChannels() {
        logIn()
        ActivityScenario.launch<Activity>(route("gold"))
        waitText("¥98")
        // The currency picker's label contains "CNY >", so it is matched by substring.
        compose.onNodeWithText("CNY >", substring = true).performClick()
        waitText("(TWD)")
        compose.onNodeWithText("(TWD)", substring = true).performClick()
        waitText("NT$490")
        assertTrue(compose.onAllNodesWithText("MyCard").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("支付宝").fetchSemanticsNodes().isEmpty())
    }

    /**
     * The first visit shows the 星海远征 offer. The second launch the same day must not show it.
     */
    @Test
    fun rechargeOffersTheRecentlyPlayedGamesOnceADay() {
        val user = logIn()
        // Puts game 1001 in the user's favourites on the server before the first visit.
        user.favourites.add(1001)
        // use closes the first scenario once the game name shows, so only the second page is left
        // for the absence check.
        ActivityScenario.launch<Activity>(route("gold")).use { waitText("星海远征") }
        ActivityScenario.launch<Activity>(route("gold"))
        waitText("¥98")
        // Drains pending posts, so an offer that appears late is on screen before its absence is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(compose.onAllNodesWithText("星海远征").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun checkoutInChinaSendsAPayerWithoutRealNameToCertification() {
        val user = logIn(realName = false)
        val page = welfareCardCheckout()
        var next: Intent? = null
        settle { page.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        assertEquals(JPActivity::class.java.name, next!!.component?.className)
        // getIntExtra falls back to 0 here, so a missing extra fails the comparison with 9.
        assertEquals(9, next!!.getIntExtra("page", 0))
        assertTrue(orders(user).isEmpty())
    }

    @Test
    fun payResultLinkShowsTheResultItCarries() {
        AppStatusManager.getInstance().appStatus = 1
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sdk277sy://pay?type=cancel")).addCategory(Intent.CATEGORY_BROWSABLE)
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val target = link.resolveActivity(app.packageManager)
        assertEquals(PayResultActivity::class.java.name, target.className)
        // setComponent aims the link at the resolved activity, and buildActivity then creates it
        // as the system would.
        val page = Robolectric.buildActivity(PayResultActivity::class.java, link.setComponent(target)).setup().get()
        settle { ShadowToast.shownToastCount() > 0 }
        assertTrue(toastText().contains(I18nHelper.getStr(R.string.code_68a82138)!!))
        // Advances the looper clock by 2 s, so work the page delays up to that long runs before
        // the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(page.isFinishing)
    }

    /**
     * Holds state shared by every test in the class: the one server and the login name counter.
     */
    companion object {
        lateinit var server: StubServer
        /**
         * Never reset between tests, so usernames stay unique across the whole class.
         */
        var users = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once before the first test. Every test's user, order and login goes through
            // this server.
            server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
