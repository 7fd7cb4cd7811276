/*
 * Each test opens the game detail page the way a "gameinfo" jump does and acts on it through its
 * views, dialogs and Compose nodes. It checks the effect on screen and in StubServer's state, such
 * as favourites, reservations, cards, coupons, comments and replies. settle advances the
 * Robolectric main looper's clock in 20 ms steps with real sleeps between, so delayed posts and
 * background answers both move on. waitForText does the same through the compose rule. One
 * StubServer from the companion serves all tests, and its state persists between them. newUser
 * creates a per-test user, while some tests reuse player01 or player02 from the server's data.
 * Robolectric only records activity starts, so detailHost and started rebuild activities from the
 * recorded intents.
 */
package com.sy277.app1.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlService
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.AppModel
import com.sy277.app1.ui.activity.PreviewActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.Call
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.StubState
import com.sy277.stub.server.detail
import com.sy277.v28.ui.CloudGameLandscapeActivity
import com.sy277.v28.widget.CustomCloudGameButton
import com.sy277.v28.widget.CustomDownloadGameButton
import com.sy277.v31.vip.JPVipActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The game detail page opened from the program's jump, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class GameDetailTest {
    /**
     * The empty compose rule attaches to Compose content in activities the tests build later.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs up to 250 rounds of 20 ms of looper time plus a 20 ms sleep, and returns silently if
     * done never holds. Unlike a plain idle, idleFor moves the clock forward, so postDelayed work
     * fires too.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Logs in on an IO thread. With withInfo, loginAuth is asked to fetch user info, and settle
     * also waits for it. Returns the server so callers can chain .state.
     */
    private fun logIn(username: String, password: String, withInfo: Boolean = false): StubServer {
        val job = CoroutineScope(Dispatchers.IO).async {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
            UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = withInfo)
        }
        settle { job.isCompleted && UserInfoModel.getInstance().isLogined && (!withInfo || UserInfoModel.getInstance().userInfo != null) }
        // Rethrows any failure of the login job, which settle alone would not report.
        runBlocking { job.await() }
        return server
    }

    /** Follows a "gameinfo" jump from a page and starts the page host it asks for. */
    private fun detailHost(gameid: Int): ActivityController<AppFragmentContainerActivity> {
        // A bare Activity is enough as the jump source, because only its recorded started intent
        // is used.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // gameid goes into the JSON as a number, and game_type is always 1.
        JumpKt.from("""{"page_type":"gameinfo","param":{"gameid":$gameid,"game_type":1}}""").jump(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, intent.component?.className)
        // Returns the controller rather than the activity, so a test can pause, stop and restart
        // the page later.
        return Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup()
    }

    private fun openDetail(gameid: Int): AppFragmentContainerActivity = detailHost(gameid).get()

    /**
     * Each poll also idles the main looper, so view-side posts run while Compose nodes are
     * awaited. It throws after 30 s.
     */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun gameInfoJumpShowsTheGame() {
        openDetail(1001)
        waitForText("星海远征")
        waitForText("星海新服")
    }

    @Test
    fun favouriteAndUnfavourite() {
        val user = logIn("player01", "123456").state.userByName("player01")!!
        val page = openDetail(1001)
        waitForText("星海远征")
        val favourite = page.findViewById<TextView>(R.id.tv_game_detail_favorite)!!
        favourite.performClick()
        // Waits for both the server list and the label, because the label changes only after the
        // server answers.
        settle { 1001 in user.favourites && favourite.text == page.getString(R.string.cancel) }
        assertTrue(1001 in user.favourites)
        assertEquals(page.getString(R.string.cancel), favourite.text)
        favourite.performClick()
        settle { 1001 !in user.favourites && favourite.text == page.getString(R.string.shoucang) }
        assertEquals(page.getString(R.string.shoucang), favourite.text)
    }

    @Test
    fun reserveAndCancelInReservationMode() {
        val user = logIn("player01", "123456").state.userByName("player01")!!
        // Both MMKV keys are written before openDetail, so the page already sees them when it is
        // created.
        MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK", "1001")
        MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK_STATUS", 0)
        val page = openDetail(1001)
        waitForText("星海远征")
        val book = page.findViewById<TextView>(R.id.tvBook)!!
        book.performClick()
        settle { 1001 in user.reservations && book.text == page.getString(R.string.yiyuyue) }
        assertTrue(1001 in user.reservations)
        assertEquals(page.getString(R.string.yiyuyue), book.text)
        // A second tap asks first, then cancels the reservation.
        book.performClick()
        // The second tap opens a confirmation dialog. The wait lasts until a dialog holding
        // tv_sure exists.
        settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_sure) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure)!!.performClick()
        settle { 1001 !in user.reservations && book.text == page.getString(R.string.yuyue) }
        assertEquals(page.getString(R.string.yuyue), book.text)
    }

    /** The view showing [text] under [root], once it shows. */
    private fun viewWithText(root: View, text: String): View {
        // Searches visible TextViews depth-first for text contained in their text. isShown skips
        // views on hidden tabs or pages.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString().contains(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: View? = null
        settle { found = find(root); found != null }
        // Throws with the missing text when settle runs out before a match.
        return found ?: throw AssertionError("no \"$text\" shown")
    }

    /** The list row (a RecyclerView's child) that holds [view]. */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    @Test
    fun reviewOfTheGame() {
        logIn("player01", "123456", withInfo = true)
        val page = openDetail(1001)
        waitForText("星海远征")
        // Tapping this view is what brings up the comment editor, and the test waits for
        // et_comment to appear.
        page.findViewById<View>(R.id.tv_game_detail_share)!!.performClick()
        settle { page.findViewById<EditText>(R.id.et_comment) != null }
        val edit = page.findViewById<EditText>(R.id.et_comment)!!
        // Reads game detail data straight from the server. The test reads the same comments list
        // again after each commit.
        val comments = Call(server, emptyMap(), "zh").detail.comments
        val before = comments.size
        edit.setText("太短了")
        page.findViewById<View>(R.id.tv_commit)!!.performClick()
        // The sleep plus a full settle that never succeeds give a wrongly accepted short comment
        // time to reach the server before the count is compared.
        Thread.sleep(300)
        settle { false }
        assertEquals(before, comments.size)
        val review = "星际探索的节奏很好，任务设计也很有趣，推荐大家试试。"
        edit.setText(review)
        page.findViewById<View>(R.id.tv_commit)!!.performClick()
        settle { comments.size > before }
        assertEquals(review, comments.last().content)
    }

    @Test
    fun commentsListAndLike() {
        logIn("player02", "abcdef")
        val page = openDetail(1001)
        waitForText("星海远征")
        page.findViewById<View>(R.id.tabCommunity)!!.performClick()
        // rowOf climbs from the matching text up to the RecyclerView row, so tv_comment_like comes
        // from that same row.
        val like = rowOf(viewWithText(page.window.decorView, "剧情不错")).findViewById<TextView>(R.id.tv_comment_like)!!
        like.performClick()
        settle { !like.isEnabled }
        assertEquals("1", like.text.toString())
    }

    @Test
    fun downloadInstallAndManage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        logIn("player01", "123456")
        // Storage permission is granted before the tap, so the download does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = openDetail(1001)
        waitForText("星海远征")
        val button = page.findViewById<CustomDownloadGameButton>(R.id.cdgb)!!
        // A single ACTION_DOWN at (10, 10) is delivered, with no up event, and the button acts on
        // it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Built directly because Robolectric does not run services the app starts. Its
        // onStartCommand is called by hand below.
        val service = Robolectric.buildService(DlService::class.java).create().get()
        val installLabel = page.getString(R.string.lijianzhuang)
        // The system's part: each service start the app asks for reaches the download service.
        settle { shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }; button.text == installLabel }
        assertEquals(installLabel, button.text)
        Thread.sleep(700)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val install = shadowOf(app).nextStartedActivity
        // The second tap must start an install with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.type)

        page.findViewById<View>(R.id.ivSetting)!!.performClick()
        // The menu's ll_down entry starts a FragmentHolderActivity, which is then built from the
        // recorded intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_down)!!.performClick()
        val intent = shadowOf(page).nextStartedActivity
        val manager = Robolectric.buildActivity(FragmentHolderActivity::class.java, intent).setup().get()
        val row = rowOf(viewWithText(manager.window.decorView, "星海远征"))
        // Tapping the guanli text turns on managing, after which the row's tv_delete becomes
        // visible.
        viewWithText(manager.window.decorView, page.getString(R.string.guanli)).performClick()
        settle { row.findViewById<View>(R.id.tv_delete)!!.isShown }
        row.findViewById<View>(R.id.tv_delete)!!.performClick()
        // Deleting the row must remove every download task.
        settle { DlTask.getAll().isEmpty() }
        assertTrue(DlTask.getAll().isEmpty())
    }

    /** The activity [from] started, built as the system would start it. */
    private inline fun <reified A : Activity> started(from: Activity): A {
        // intent?. makes a missing start fail on the class-name assertion rather than with a null
        // pointer.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** Taps the first Compose node showing [text] (its clickable parent takes the tap). */
    private fun tapText(text: String) {
        // Taps the first substring match, then idles the looper so the click's posts run before
        // the caller reads started activities.
        waitForText(text)
        compose.onAllNodesWithText(text, substring = true)[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Creates the user on the server with password abcdef, logs in as that user and returns the
     * server's user object.
     */
    private fun newUser(name: String) = server.state.newUser(name, "abcdef").also { logIn(name, "abcdef") }

    /** The gift cards of game 1001, opened from its detail page by a new user [name]. */
    private fun cardsOf1001(name: String): Pair<StubState.User, FragmentHolderActivity> {
        // Each call needs a new name, because the server keeps users between tests.
        val user = newUser(name)
        val page = openDetail(1001)
        tapText(page.getString(R.string.linglibaoy))
        // The linglibaoy entry of game 1001 opens the card list as a FragmentHolderActivity.
        return user to started<FragmentHolderActivity>(page)
    }

    @Test
    fun bannerAndFreeGiftOfTheGame() {
        // The banner opens the game it shows.
        val page = openDetail(1001)
        waitForText("星海远征")
        // Matches the detail page's vertical list, which has a scroll-to-key action and a vertical
        // scroll range.
        val list = hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        compose.onNode(list and hasAnyDescendant(hasText("星海远征"))).performScrollToKey("ad")
        // Its picture has no size until it loads, which it doesn't here: the tap goes as an accessibility click.
        compose.onNode(hasClickAction() and hasParent(list)).performSemanticsAction(SemanticsActions.OnClick)
        // The banner's target game travels in the sdk_args bundle of the started intent.
        val args = shadowOf(page).nextStartedActivity.getBundleExtra("sdk_args")!!
        assertEquals(1002, args.getInt("gameid"))

        // A free game tells its daily gift.
        val free = openDetail(1004)
        waitForText(free.getString(R.string.hc_fmt_daily_gift, "10"))
        waitForText("次日0点刷新")
    }

    @Test
    fun giftCardClaimedShowsItsCodeAndIsInMyCards() {
        val (user, cards) = cardsOf1001("cards1")
        // The favourite is added on the server before the favourite_game jump, so that list has an
        // entry to show.
        user.favourites += 1002
        rowOf(viewWithText(cards.window.decorView, "新手礼包")).findViewById<View>(R.id.tvReceive)!!.performClick()
        settle { 601 in user.cards && ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        // user.cards maps a card id to its code, and the dialog message must contain that code.
        assertTrue(message.text.contains(user.cards[601]!!))

        // The jumps to my cards and my favourite games list them.
        JumpKt.from("""{"page_type":"card_record"}""").jump(cards)
        viewWithText(started<AppFragmentContainerActivity>(cards).window.decorView, "新手礼包")
        JumpKt.from("""{"page_type":"favorite_game"}""").jump(cards)
        viewWithText(started<AppFragmentContainerActivity>(cards).window.decorView, "青云问道")
    }

    @Test
    fun claimAllCardsAtOnce() {
        val (user, cards) = cardsOf1001("cards2")
        viewWithText(cards.window.decorView, "新手礼包")
        cards.findViewById<View>(R.id.btnOneKeyGet)!!.performClick()
        waitForText(I18nHelper.getStr(R.string.hc_claim_success))
        assertEquals(setOf(601), user.cards.keys)
    }

    @Test
    fun claimAllShowsWhyTheServerRefused() {
        server.state.newUser("cards4", "abcdef").cards[602] = "LB602"
        newUser("cards5")
        val page = openDetail(1002)
        tapText(page.getString(R.string.linglibaoy))
        val cards = started<FragmentHolderActivity>(page)
        viewWithText(cards.window.decorView, "648礼包")
        cards.findViewById<View>(R.id.btnOneKeyGet)!!.performClick()
        waitForText("礼包已领完")
    }

    @Test
    fun paidCardIsRefusedWhileNothingIsPaid() {
        val (user, cards) = cardsOf1001("cards3")
        cards.findViewById<View>(R.id.tv_purchase)!!.performClick()
        rowOf(viewWithText(cards.window.decorView, "·充值礼包")).findViewById<View>(R.id.tvCardInfo)!!.performClick()
        viewWithText(cards.window.decorView, cards.getString(R.string.card_need_pay_total, "100"))
        cards.findViewById<View>(R.id.tv_get)!!.performClick()
        settle { ShadowToast.shownToastCount() > 0 }
        assertTrue(user.cards.isEmpty())
    }

    /** Puts a card's codes back in stock (another test may hold the only one). */
    private fun releaseCard(cardid: Int) = server.state.users.values.forEach { it.cards.remove(cardid) }

    @Test
    fun cardClaimedInTheListShowsOnTheDetailPageOnReturn() {
        val user = newUser("cards6")
        // Earlier tests may hold card 602's code on the shared server, so it is released first.
        releaseCard(602)
        val host = detailHost(1002)
        val page = host.get()
        waitForText(page.getString(R.string.lingqu))
        tapText(page.getString(R.string.linglibaoy))
        val cards = started<FragmentHolderActivity>(page)
        // Pausing and stopping the host puts the detail page behind the card list, as when another
        // activity covers it.
        host.pause().stop()
        rowOf(viewWithText(cards.window.decorView, "·648礼包")).findViewById<View>(R.id.tvReceive)!!.performClick()
        settle { 602 in user.cards }
        // Restart and resume bring the page back, and it must then show the claimed state.
        host.restart().resume()
        waitForText(page.getString(R.string.yilingqu))
    }

    @Test
    fun claim648AndTheWelfareDialogs() {
        val user = newUser("welfare648")
        releaseCard(602)
        val page = openDetail(1002)
        waitForText("¥648")
        tapText(page.getString(R.string.lingqu))
        settle { 602 in user.cards }
        waitForText(user.cards[602]!!)
        waitForText(page.getString(R.string.yilingqu))

        // The 福利币 and 0.1折 notes open their dialogs, which lead to the FLK and VIP pages.
        tapText(I18nHelper.getStr(R.string.code_68a8218d))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_fuli_coin)!!.performClick()
        // A default of -1 keeps a missing page extra from matching 1.
        assertEquals(1, shadowOf(page).nextStartedActivity.getIntExtra("page", -1))
        tapText(I18nHelper.getStr(R.string.code_68a8218b))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_vip_card)!!.performClick()
        assertEquals(JPVipActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun couponListAndRebatesOfTheDetailPage() {
        // Real name and id card are set on the server user before the claim.
        val user = newUser("coupons1").apply { realName = "李四"; idcard = "110101199202021234" }
        val page = openDetail(1001)
        tapText(page.getString(R.string.lingdaijinquany))
        val coupons = started<FragmentHolderActivity>(page)
        rowOf(viewWithText(coupons.window.decorView, "满100元可用")).findViewById<View>(R.id.tv_use_info)!!.performClick()
        settle { 501 in user.coupons }
        assertTrue(501 in user.coupons)

        tapText(page.getString(R.string.gaofanlihuodongy))
        val rebates = shadowOf(page).nextStartedActivity
        assertEquals(JPActivity::class.java.name, rebates.component?.className)
        assertEquals(8, rebates.getIntExtra("page", -1))
    }

    @Test
    fun gameWithoutCouponsOffersThePointsMall() {
        newUser("coupons2")
        val page = openDetail(1003)
        tapText(page.getString(R.string.lingdaijinquany))
        viewWithText(started<FragmentHolderActivity>(page).window.decorView, "通用券满50减8")
    }

    @Test
    fun moreMenuSharesAndOpensServiceAndScreenshots() {
        val page = openDetail(1001)
        waitForText("星海远征")
        page.findViewById<View>(R.id.ivSetting)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_share)!!.performClick()
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the share intent as EXTRA_INTENT, and the text is also used as the
        // assertion message.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("星海远征"))

        page.findViewById<View>(R.id.ivSetting)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_service)!!.performClick()
        val service = shadowOf(page).nextStartedActivity
        // FragmentHolderActivity learns which fragment to show from the FRAGMENTCLASS extra.
        assertEquals(NewKeFuCenterFragment::class.java, service.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS))

        // Matches clickable nodes inside a list that scrolls by index, and waits until at least
        // two exist so index 1 is valid.
        compose.waitUntil(15_000) { compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).fetchSemanticsNodes().size > 1 }
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()))[1].performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component?.className)
    }

    @Test
    fun cloudButtonOpensTheCloudPage() {
        newUser("cloud1")
        // The start's init data turns cloud play on (android_cloud_game); set here alone, as the other tests run without it.
        AppModel.cloudGameOpen = true
        val page = openDetail(1001)
        val button = page.findViewById<CustomCloudGameButton>(R.id.ccgb)!!
        // finally turns the flag off even when settle fails, so it never reaches later tests.
        try {
            // The button shows from the page's first layout; it opens cloud play once the game's info is in.
            settle { (page.topFragment() as? GameDetailFragment)?.mGameVo != null && button.isShown }
        } finally {
            AppModel.cloudGameOpen = false
        }
        // A single ACTION_DOWN at (1, 1) is enough for the button to act.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(CloudGameLandscapeActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)

        // Drawn in a strip under 3px high, it draws its shape without the icon.
        button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY))
        button.layout(0, 0, 300, 2)
        // The draw must finish without throwing, and no pixel is checked.
        button.draw(Canvas(Bitmap.createBitmap(300, 2, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun commentRepliesOpenAndTakeAReply() {
        val user = newUser("replier")
        val page = openDetail(1001)
        waitForText("星海远征")
        page.findViewById<View>(R.id.tabCommunity)!!.performClick()
        rowOf(viewWithText(page.window.decorView, "剧情不错")).findViewById<View>(R.id.ll_comment_info)!!.performClick()
        // The server comment is found by its content, and its replies list is read again in the
        // wait below.
        val comment = Call(server, emptyMap(), "zh").detail.comments.first { it.content.contains("剧情不错") }
        settle { page.findViewById<View>(R.id.fl_write_comment)?.isShown == true }
        page.findViewById<View>(R.id.fl_write_comment)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_comment)!!.setText("同意，剧情很棒")
        dialog.findViewById<View>(R.id.tv_comment_release)!!.performClick()
        // Waits for a reply by this user's uid, so replies from other users don't count.
        settle { comment.replies.any { it.uid == user.uid } }
        assertEquals("同意，剧情很棒", comment.replies.last().content)
        viewWithText(page.window.decorView, "同意，剧情很棒")
    }

    /**
     * Holds the one server shared by every test in the class. Its state persists between tests.
     */
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once before the first test of the class.
            server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
