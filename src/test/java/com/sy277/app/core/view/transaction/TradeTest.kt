/*
 * Exercises the trade area under Robolectric against a StubServer shared by the class. It covers
 * the hall and checkout, selling a sub-account and later managing it, recycle records, points
 * transfer, rebates, trial tasks, and game pages opened in JPActivity. Pages are reached through
 * JumpKt jumps or JPActivity.jump, and each started Intent is built into its activity by hand.
 * Fragment pages are tracked with top, View pages with viewWithText, and Compose pages through the
 * compose rule. Most tests log in as player01 (uid 10001), then poll the server's trade state
 * (goods, orders, codes, gold, points, rebates, claims) with settle for the effect of each tap.
 */
package com.sy277.app.core.view.transaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.R
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.BlankTxtFragment
import com.sy277.app.core.view.rebate.ApplyRebateFragment
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment
import com.sy277.app.core.view.transaction.sell.TransactionChooseGameFragment
import com.sy277.app.core.view.transaction.sell.TransactionChooseXhFragment
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.stub.server.STATUS_OFF
import com.sy277.stub.server.STATUS_ON_SALE
import com.sy277.stub.server.STATUS_REVIEW
import com.sy277.stub.server.STATUS_WITHDRAWN
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.TradeState
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.settle
import com.sy277.stub.server.trade
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The trade area from the program's jumps (trade, transfer, reward, trial), a game's detail page and
 * JPActivity pages, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TradeTest {
    /**
     * An empty rule that finds nodes in whatever activities the test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * player01, logged in once for the class: each login starts a new session, and a page of an
     * earlier test still asking with the old one would be told to log in again.
     */
    private fun logIn() {
        // Logs in only when nobody is logged in or the logged-in uid is not 10001, so later tests
        // reuse player01's session.
        if (!UserInfoModel.getInstance().isLogined || UserInfoModel.getInstance().userInfo?.uid != 10001) logInApp("player01", "123456")
    }

    /**
     * Builds a bare Activity, runs the JSON jump with the given page_type, asserts the target is
     * AppFragmentContainerActivity, and builds that activity from the Intent.
     */
    private fun open(pageType: String): AppFragmentContainerActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpKt.from("""{"page_type":"$pageType"}""").jump(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
    }

    /**
     * Waits up to 30 s, idling the main Looper on each check, for a node containing text; it
     * throws on timeout.
     */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun hallListsGoodsOnSale() {
        logIn()
        // The hall must list the listing titled 青云满级号 送坐骑 from the server's goods.
        open("trade")
        waitForText("青云满级号 送坐骑")
    }

    /** Buys the listing on sale from the hall [page]: the checkout it opens. */
    private fun checkoutOfTheListing(page: Activity): Intent {
        waitForText("青云满级号 送坐骑")
        // Taps the first node with the listing's title; once its detail text 九十天老号 shows, it taps
        // the first R.string.lijigoumai button.
        compose.onAllNodesWithText("青云满级号 送坐骑").onFirst().performClick()
        waitForText("九十天老号")
        compose.onAllNodesWithText(page.getString(com.sy277.app.R.string.lijigoumai)).onFirst().performClick()
        var next: android.content.Intent? = null
        // also stores the Intent before the null check ends the wait, since reading it takes it
        // off the queue.
        settle { shadowOf(page).nextStartedActivity?.also { next = it } != null }
        // Fails, naming the class found, if the buy button started anything but JPBuyActivity.
        assertEquals(JPBuyActivity::class.java.name, next?.component?.className)
        return next!!
    }

    @Test
    fun buyingAListingOpensItsCheckout() {
        logIn()
        checkoutOfTheListing(open("trade"))
        // JPBuyActivity.deal_gid already holds the listing id "1" even though the checkout
        // activity was never built.
        assertEquals("1", JPBuyActivity.deal_gid)
    }

    @Test
    fun anUnpaidPurchaseIsCancelled() {
        logIn()
        val page = open("trade")
        // Builds the checkout from the Intent the hall started.
        val checkout = Robolectric.buildActivity(JPBuyActivity::class.java, checkoutOfTheListing(page)).setup()
        waitForText("支付宝")
        click("支付宝")
        // Paying with 支付宝 creates an order trade:1 for uid 10001 that stays unpaid.
        click(str(R.string.hc_confirm_payment))
        settle { server.state.orders.values.any { it.what == "trade:1" && it.uid == 10001 && !it.paid } }
        // Destroys the checkout, so its nodes no longer match the texts clicked next.
        checkout.pause().stop().destroy()
        // The user's purchases list shows the order as unpaid, with a cancel button.
        click(str(R.string.trade_my_buys))
        waitForText(str(R.string.trade_status_unpaid))
        click(str(R.string.trade_cancel_order))
        // Cancelling is done once no order for trade:1 is left on the server.
        settle { server.state.orders.values.none { it.what == "trade:1" } }
    }

    /**
     * Resolves a string resource through the application context.
     */
    private fun str(id: Int) = ApplicationProvider.getApplicationContext<Context>().getString(id)

    /**
     * Clicks the first node whose text matches, exactly unless substring is true. It throws when
     * no node matches yet, so callers wait first where a text comes late.
     */
    private fun click(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).onFirst().performClick()

    /** The view showing [text] under [root], once one shows. */
    private fun viewWithText(root: () -> View?, text: String): View {
        // Searches depth first for the first shown TextView whose text contains text.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString().contains(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: View? = null
        settle {
            // Runs the main Looper 100 ms ahead each round, so delayed posts such as dialogs or
            // list updates can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // root is a function, so the fragment's view or the latest dialog is read anew each
            // round; it may be null at first.
            found = root()?.let(::find)
            found != null
        }
        // Ends in a NullPointerException when nothing matched before settle gave up.
        return found!!
    }

    /**
     * Climbs parents up to the view whose parent is a RecyclerView, that is, the row. A view
     * outside any RecyclerView throws once the climb reaches a parent that is not a View.
     */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    /**
     * The decor view of the dialog Robolectric saw shown last, or null when there is none.
     */
    private fun dialogView() = ShadowDialog.getLatestDialog()?.window?.decorView

    /**
     * Gives the latest toast's text; for a toast with a custom view, the joined texts of that
     * view; otherwise an empty string.
     */
    private fun toastText(): String {
        // Joins the texts of the children with spaces, depth first.
        fun View.texts(): String = if (this is TextView) text.toString()
            else if (this is ViewGroup) (0 until childCount).joinToString(" ") { getChildAt(it).texts() } else ""
        return ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.texts() ?: ""
    }

    /**
     * Waits until the container's top fragment is of the given type and has a view, then returns
     * it cast. The cast throws if the wait ran out with another fragment on top.
     */
    private fun <T> top(page: AppFragmentContainerActivity, type: Class<T>): T {
        settle { type.isInstance(page.topFragment()) && page.topFragment()?.view != null }
        return type.cast(page.topFragment())
    }

    /** Clicks the button [button] of the listing titled [title], once the list shows it. */
    private fun clickOnListing(title: String, button: Int) {
        // Matches a node with the button's text inside a clickable node that also holds the title,
        // so the button of that one listing card is chosen.
        val node = hasText(str(button)) and hasAnyAncestor(hasClickAction() and hasText(title))
        compose.waitUntil(30_000) { compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(node).onFirst().performClick()
    }

    /** Scrolls the list that holds [text] until it shows. */
    private fun scrollToText(text: String) {
        // Every scrollable node is a candidate, since the page may hold several lists.
        val lists = compose.onAllNodes(hasScrollAction())
        // performScrollToNode throws for a list that lacks the text; runCatching turns that into a
        // failed try, and settle repeats until one list succeeds.
        settle { (0 until lists.fetchSemanticsNodes().size).any { runCatching { lists[it].performScrollToNode(hasText(text)) }.isSuccess } }
    }

    /** Follows a JPActivity jump that [from] made and starts that page in its place. */
    private fun followToJP(from: ActivityController<out Activity>, page: Int): ActivityController<JPActivity> {
        var next: Intent? = null
        // Stores the started Intent as soon as one appears.
        settle { shadowOf(from.get()).nextStartedActivity?.also { next = it } != null }
        assertEquals(JPActivity::class.java.name, next!!.component?.className)
        // The page extra must equal the expected PageRoutes value; it reads 0 when missing.
        assertEquals(page, next!!.getIntExtra("page", 0))
        // Ends the starting activity before JPActivity is built in its place.
        from.pause().stop().destroy()
        return Robolectric.buildActivity(JPActivity::class.java, next).setup()
    }

    /**
     * The JPActivity [page] that the [entry] of game 1001's detail page (from the program's
     * gameinfo jump) opens.
     */
    private fun openFromDetail(entry: Int, page: Int): ActivityController<JPActivity> {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens game 1001 with game_type 1 through the gameinfo jump.
        JumpKt.from("""{"page_type":"gameinfo","param":{"gameid":1001,"game_type":1}}""").jump(from)
        val detail = Robolectric.buildActivity(AppFragmentContainerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        // BaseJPGameVM.gg holds the loaded game; a gameid of 1001 shows the detail data arrived.
        settle { BaseJPGameVM.gg?.gameid == 1001 }
        // Scrolls the entry into view before clicking it, since it may lie below the fold.
        scrollToText(str(entry))
        click(str(entry))
        return followToJP(detail, page)
    }

    @Test
    fun sellingASubAccountNeedsATitleAndScreenshots() {
        logIn()
        val page = open("trade")
        waitForText("青云满级号 送坐骑")
        // R.string.trade_sell opens TransactionSellFragment, which shows a dialog first.
        click(str(R.string.trade_sell))
        val sell = top(page, TransactionSellFragment::class.java)
        // Ticks the dialog's cb_button and taps btn_got_it to close it before the form is used.
        dialogView()!!.findViewById<CheckBox>(R.id.cb_button)!!.isChecked = true
        dialogView()!!.findViewById<View>(R.id.btn_got_it)!!.performClick()
        sell.requireView().findViewById<View>(R.id.ll_add_game)!!.performClick()
        top(page, TransactionChooseGameFragment::class.java)
        // 卡牌物语 showing means the game list has loaded; 星海远征 is picked from it.
        waitForText("卡牌物语")
        click("星海远征")
        val form = top(page, TransactionSellFragment::class.java).requireView()
        // Waits until the form shows the picked game's name.
        settle { form.findViewById<TextView>(R.id.tv_transaction_gamename)!!.text.toString() == "星海远征" }
        form.findViewById<View>(R.id.ll_add_xh_name)!!.performClick()
        top(page, TransactionChooseXhFragment::class.java)
        waitForText("星海小号1")
        click("星海小号1")
        top(page, TransactionSellFragment::class.java)
        // Waits until the form shows the picked sub-account.
        settle { form.findViewById<TextView>(R.id.tv_transaction_xh_name)!!.text.toString() == "星海小号1" }
        form.findViewById<EditText>(R.id.et_transaction_game_server)!!.setText("星海1服")
        form.findViewById<EditText>(R.id.et_transaction_price)!!.setText("88")
        form.findViewById<View>(R.id.btn_confirm_sell)!!.performClick()
        // Without a title, the sell button only shows the R.string.qingshezhibiaoti toast.
        assertEquals(str(R.string.qingshezhibiaoti), toastText())

        form.findViewById<View>(R.id.ll_write_title)!!.performClick()
        top(page, BlankTxtFragment::class.java)
        // The first field with a set-text action on BlankTxtFragment receives the title.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("星海满级号 全套时装")
        click(str(R.string.queding))
        top(page, TransactionSellFragment::class.java)
        settle { form.findViewById<TextView>(R.id.tv_transaction_title)!!.text.toString() == "星海满级号 全套时装" }
        form.findViewById<View>(R.id.btn_confirm_sell)!!.performClick()
        // With a title but no screenshots, the toast becomes R.string.youxijietubushaoyusanzhang.
        assertEquals(str(R.string.youxijietubushaoyusanzhang), toastText())

        // Writes three 40×30 PNG files to the cache dir and hands their paths straight to
        // onImagesSelected.
        sell.onImagesSelected(ArrayList((1..3).map { i ->
            File(page.cacheDir, "shot$i.png").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }))
        form.findViewById<View>(R.id.btn_confirm_sell)!!.performClick()
        // The confirm dialog needs the password and the ticked agreement box before btn_confirm
        // submits.
        val confirm = dialogView()!!
        confirm.findViewById<EditText>(R.id.et_password)!!.setText("123456")
        confirm.findViewById<CheckBox>(R.id.cb_agreement)!!.isChecked = true
        confirm.findViewById<View>(R.id.btn_confirm)!!.performClick()
        settle { server.trade.goods.any { it.title == "星海满级号 全套时装" } }
        val good = server.trade.goods.first { it.title == "星海满级号 全套时装" }
        // The new good must carry sub-account p01_xh1, server 星海1服, price 88 and three pictures.
        assertEquals(listOf("p01_xh1", "星海1服", "88", "3"), listOf(good.account.username, good.server, good.price, good.pics.size.toString()))
        // A newly listed good starts in review.
        assertEquals(STATUS_REVIEW, good.status)
    }

    @Test
    fun managingMyListings() {
        logIn()
        val account = server.trade.accounts.first { it.username == "p01_xh3" }
        // Adds an on-sale good for p01_xh3, with the next id and three pictures, straight into the
        // server's goods.
        val good = TradeState.Good(server.trade.ids.incrementAndGet(), account, "卡牌2服", "30", "卡牌小号 六星满阵", "", "").apply {
            status = STATUS_ON_SALE
            pics += listOf(1 to "/img/trade_1_a.png", 2 to "/img/trade_1_b.png", 3 to "/img/trade_1_c.png")
        }
        server.trade.goods += good
        val page = open("trade")
        click(str(R.string.trade_my_sales))
        // Opens repricing for that listing from the user's sales.
        clickOnListing("卡牌小号 六星满阵", R.string.trade_reprice)
        click(str(R.string.trade_get_code))
        // The server keeps the requested code per uid, so the test reads it back to type it in.
        settle { server.trade.codes[10001] != null }
        // The first field is the new price and the second the code.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance()
        fields[0].performTextInput("45")
        fields[1].performTextInput(server.trade.codes[10001]!!)
        // The last R.string.queding node is taken, the dialog's confirm button.
        compose.onAllNodesWithText(str(R.string.queding)).onLast().performClick()
        settle { good.price == "45" }
        // The list must show the new price as ¥45.
        waitForText("¥45")

        // Taking the good off sale sets STATUS_OFF.
        clickOnListing("卡牌小号 六星满阵", R.string.trade_take_off)
        settle { good.status == STATUS_OFF }
        // Editing opens TransactionSellFragment filled with the current price 45.
        clickOnListing("卡牌小号 六星满阵", R.string.trade_edit)
        val edit = top(page, TransactionSellFragment::class.java).requireView()
        val price = edit.findViewById<EditText>(R.id.et_transaction_price)!!
        settle { price.text.toString() == "45" }
        price.setText("50")
        edit.findViewById<View>(R.id.btn_confirm_sell)!!.performClick()
        // Resubmitting puts the good back into review with price 50.
        settle { good.status == STATUS_REVIEW && good.price == "50" }
        clickOnListing("卡牌小号 六星满阵", R.string.trade_withdraw)
        // A good in review can be withdrawn, which sets STATUS_WITHDRAWN.
        settle { good.status == STATUS_WITHDRAWN }
        clickOnListing("卡牌小号 六星满阵", R.string.trade_delete)
        // Deleting the withdrawn good removes it from the server's goods.
        settle { good !in server.trade.goods }
    }

    @Test
    fun recycledSubAccountsBoughtBackAndDeleted() {
        logIn()
        val page = open("trade")
        click(str(R.string.trade_my_sales))
        // R.string.huishoujilu is matched as a substring of the button text.
        click(str(R.string.huishoujilu), substring = true)
        val list = top(page, XhRecycleRecordListFragment::class.java)
        // Taps tv_redemption in the row of 青云旧号, then confirms in the dialog.
        rowOf(viewWithText({ list.view }, "青云旧号")).findViewById<View>(R.id.tv_redemption)!!.performClick()
        viewWithText(::dialogView, str(R.string.querenshuhui)).performClick()
        // The redeemed account p01_old1 goes back to uid 10001, and that uid's gold reads 60.
        settle { server.trade.accounts.any { it.username == "p01_old1" && it.uid == 10001 } }
        assertEquals(60, server.trade.gold[10001])
        // Taps iv_delete_record in the row of 卡牌旧号, then confirms the delete.
        rowOf(viewWithText({ list.view }, "卡牌旧号")).findViewById<View>(R.id.iv_delete_record)!!.performClick()
        viewWithText(::dialogView, str(R.string.querenshanchu)).performClick()
        // Done once no recycle record's rid contains 902.
        settle { server.trade.recycle.none { it["rid"].toString().contains("902") } }
    }

    @Test
    fun pointsTransferToAnotherGame() {
        logIn()
        open("transfer")
        waitForText("青云问道")
        click("青云问道")
        // 元宝x3000 shows once the game's transfer item has loaded.
        waitForText("元宝x3000")
        compose.onAllNodesWithText(str(R.string.trade_apply)).onFirst().performClick()
        waitForText("青云小号")
        // The first field is the server and the second the role.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("青云1区")
        fields[1].performTextInput("问道者")
        // The last R.string.trade_apply node is the form's submit button.
        compose.onAllNodesWithText(str(R.string.trade_apply)).onLast().performClick()
        settle { server.trade.transfers.isNotEmpty() }
        waitForText(str(R.string.trade_points_records))
        // The first transfer must carry the typed server and role with sub-account p01_xh4.
        assertEquals(listOf("青云1区", "问道者", "p01_xh4"), server.trade.transfers.first().let { listOf(it.server, it.role, it.xh) })
        // uid 10001 must be left with 200 points, and the records list must show a -300 entry.
        assertEquals(200, server.trade.points[10001])
        click(str(R.string.trade_points_records))
        waitForText("-300")
    }

    @Test
    fun rebateAppliedForAndRecalled() {
        logIn()
        val page = open("reward")
        // The rebate list is the container's top fragment, read once.
        val list = page.topFragment()!!
        // Taps the action button in the row of 星海远征.
        rowOf(viewWithText({ list.view }, "星海远征")).findViewById<View>(R.id.action)!!.performClick()
        val apply = shadowOf(page).nextStartedActivity
        // The apply page is ApplyRebateFragment, started through FragmentHolderActivity.
        assertEquals(ApplyRebateFragment::class.java, apply.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))
        Robolectric.buildActivity(FragmentHolderActivity::class.java, apply).setup()
        // 星河 shows once the apply form has its data.
        waitForText("星河")
        val day = compose.onAllNodes(hasSetTextAction()).onFirst()
        day.performTextClearance()
        // The first field is the date, filled with yesterday in Asia/Shanghai time;
        // LocalDate.toString gives the yyyy-MM-dd form.
        day.performTextInput(LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1).toString())
        compose.onAllNodesWithText(str(R.string.trade_apply)).onLast().performClick()
        settle { server.trade.rebates.size == 1 }
        // The one rebate must carry role id 9001.
        assertEquals("9001", server.trade.rebates.first().roleId)
        // The recall button shows after applying, and recalling empties the server's rebates.
        waitForText(str(R.string.rebate_recall))
        click(str(R.string.rebate_recall))
        settle { server.trade.rebates.isEmpty() }
    }

    @Test
    fun tryPlayTaskClaimed() {
        // The server's user record, read before the claim to compare integral.
        val user = server.state.userByName("player01")!!
        logIn()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The trial jump with trial_list 1 opens the task list.
        JumpKt.from("""{"page_type":"trial","param":{"trial_list":1}}""").jump(from)
        Robolectric.buildActivity(AppFragmentContainerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        waitForText("星海远征")
        click("星海远征")
        waitForText("角色达到30级")
        val before = user.integral
        click(str(R.string.lingqu))
        settle { server.trade.trialClaims.size == 1 }
        waitForText(str(R.string.yilingqu))
        // Claiming the task must add 50 to the user's integral.
        assertEquals(before + 50, user.integral)
    }

    @Test
    fun gameTryPlayTasksPage() {
        logIn()
        // The R.string.hc_try_task entry must open JPActivity on PageRoutes.GAME_SHIWAN.
        openFromDetail(R.string.hc_try_task, PageRoutes.GAME_SHIWAN)
        // The header shows the rewards of all the tasks together (5 + 20).
        waitForText("25" + str(R.string.fulibi))
        // The task 角色达到10级 may lie below the fold.
        scrollToText("角色达到10级")
        compose.onAllNodesWithText(str(R.string.lingqu)).onFirst().performClick()
        // Task 711 must be in uid 10001's claimed set.
        settle { server.trade.swClaimed[10001].orEmpty().contains(711) }
    }

    @Test
    fun gameDailySignGiftAndItsRules() {
        logIn()
        val sign = openFromDetail(R.string.meiriqiandao, PageRoutes.GAME_SIGN)
        waitForText("第1天礼包")
        // Tapping R.string.code_68a82266 draws the sign-in code.
        click(str(R.string.code_68a82266))
        // signCodes is keyed by uid and game id as "10001:1001"; one code must be stored.
        settle { server.trade.signCodes["10001:1001"]?.size == 1 }
        waitForText(str(R.string.qd_copy_code))
        // The rules link opens another JPActivity page, PageRoutes.GAME_SIGN_RULE, followed from
        // the sign page.
        click(str(R.string.qdhdgzsm))
        followToJP(sign, PageRoutes.GAME_SIGN_RULE)
        waitForText(str(R.string.sy_qtsc))
    }

    @Test
    fun gameRebateActivities() {
        // The R.string.gaofanlihuodongy entry opens PageRoutes.GAME_FANLI, which needs no login in
        // this test.
        openFromDetail(R.string.gaofanlihuodongy, PageRoutes.GAME_FANLI)
        waitForText("开服狂欢")
    }

    @Test
    fun newServersByDay() {
        val from = Robolectric.buildActivity(Activity::class.java).setup()
        // JPActivity.jump starts the ZXKF page from a plain activity, whose controller followToJP
        // then ends.
        JPActivity.jump(PageRoutes.ZXKF, from.get())
        followToJP(from, PageRoutes.ZXKF)
        waitForText("星海2服")
        // R.string.jinrikaifu is matched as a substring; R.string.mingrikaifu then switches to the
        // next day's list, where 星海3服 shows.
        click(str(R.string.jinrikaifu), substring = true)
        click(str(R.string.mingrikaifu))
        waitForText("星海3服")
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
