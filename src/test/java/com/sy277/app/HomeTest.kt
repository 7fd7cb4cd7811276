/*
 * Robolectric tests of the home tab and its discovery pages, under a zh-rCN locale and a tall
 * screen, against a StubServer started once for the class. Pages are opened through the app's own
 * entry points: main's tabs, AppJumpAction JSON, JPActivity.jump and
 * FragmentHolderActivity.startFragmentInActivity. A bare host activity serves as the caller, and
 * open builds whichever activity the caller started. Checks read Compose semantics, walk the view
 * tree or read ViewModels and server.state. The private settle polls the main looper, while
 * awaitUntil is the library's settle imported under another name.
 */
package com.sy277.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.core.view.message.MessageMainFragment
import com.sy277.app1.core.view.game.GameNewGameFirstOnlineFragment
import com.sy277.app1.core.view.game.LimitDiscountFragment
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.home.FindGameCenterVM
import com.sy277.app2.jp.home.JPGameListVM
import com.sy277.app2.jp.home.rank.RankVM
import com.sy277.app2.utils.I18nHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logInApp
import com.sy277.stub.server.logOutApp
import com.sy277.stub.server.settle as awaitUntil
import com.sy277.v21.ui.Active648Fragment
import com.sy277.v21.ui.NewGameListFragment
import com.sy277.v25.ui.CouponLimitInfoFragment
import com.sy277.v26.compose.ComposeNewGameActivity
import com.sy277.v26.vm.NewGameViewModel
import com.sy277.v26.widget.HeaderNavigationLayout
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.search.BtZkSearchVM
import com.sy277.v27.search.SearchEditor
import com.sy277.v27.search.SearchVM
import com.sy277.v28.ui.FlbSupportGameListFragment
import com.sy277.v31.vip.Zk01GameListFragment
import com.tencent.mmkv.MMKV
import java.text.DateFormat
import java.util.Date
import kotlin.math.roundToInt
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
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast
import ui.fragment.SupportFragment

/** The home tab and discovery, each page opened where the program opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
class HomeTest {

    /**
     * An empty rule starts no activity; the finders work on the Compose content of whatever
     * activities the tests build.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Up to 250 rounds of looper idle, check and 20 ms sleep, which is about 5 s of sleep. If done
     * never holds, it returns after the last round, so the caller's own assertion decides the
     * outcome.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The theme is set before setup, so views inflated in this host resolve AppTheme attributes.
     */
    private fun host(): Activity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /** Builds the page the activity started last (of [fragment] when given). */
    @Suppress("UNCHECKED_CAST")
    private fun open(from: Activity, fragment: Class<*>? = null): Activity {
        // Each round drains every intent started so far and keeps the last match. If A then B was
        // started, open(from) builds B; with a fragment class given, only holder intents carrying
        // that class count.
        var intent: Intent? = null
        settle {
            while (true) {
                val next = shadowOf(from).nextStartedActivity ?: break
                if (fragment == null || next.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS) == fragment) intent = next
            }
            intent != null
        }
        // Builds the activity named by the intent's component; the !! throws if settle ended with
        // no match.
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Builds the page that [fragment] shows in its holder, as the app opens it. */
    private fun hosted(fragment: SupportFragment): Activity {
        val from = host()
        FragmentHolderActivity.startFragmentInActivity(from, fragment)
        return open(from)
    }

    private fun waitText(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String, substring: Boolean = false) {
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, substring)[0].performClick()
        compose.waitForIdle()
        // Sleeps in real time rather than looper time, so only work on other threads moves on
        // during it.
        Thread.sleep(850)
    }

    /** The view of [page] showing [text] (a list page of views), once it shows. */
    private fun viewWithText(page: Activity, text: String): View {
        // Depth-first search in child order; the first TextView whose text contains the words
        // wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString().contains(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: View? = null
        // The search is retried each round, because list pages fill their rows after replies
        // arrive.
        settle { found = find(page.window.decorView); found != null }
        return found ?: throw AssertionError("no \"$text\" on ${page.javaClass.simpleName}")
    }

    /** Taps the header's search box (its words scroll up one after another). */
    private fun clickSearchBox() {
        // The search box is taken to be the first node that is both clickable and vertically
        // scrollable.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasClickAction())[0].performClick()
        compose.waitForIdle()
    }

    private fun startMain(): MainActivity {
        // Consent is stored before main is built, so no privacy dialog shows.
        MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The home shows under the splash or after it (a slow first start may miss the countdown).
        waitText("推荐")
        val skip = compose.onAllNodesWithText(app.getString(R.string.tiaoguokong), substring = true)
        // The skip label is tapped only if it is still present, so a start that is already past
        // the splash works too.
        if (skip.fetchSemanticsNodes().isNotEmpty()) click(app.getString(R.string.tiaoguokong), substring = true)
        return main
    }

    @Test
    fun headerTabsSwitchPagesAndTheSearchWordOpensSearch() {
        val main = startMain()
        waitText("推荐")
        click("排行榜")
        waitText(app.getString(R.string.hc_leaderboard))
        click(app.getString(R.string.hc_download))
        // The download button has to start some activity; the intent is consumed here.
        assertTrue(shadowOf(main).nextStartedActivity != null)
        clickSearchBox()
        val search = shadowOf(main).nextStartedActivity
        assertEquals(JPSearchActivity::class.java.name, search.component?.className)
        // The tapped word is the search page's hint, which an empty search looks for.
        JPSearchActivity.searchType = 0
        val page = Robolectric.buildActivity(JPSearchActivity::class.java, search).setup().get()
        val vm = ViewModelProvider(page)[SearchVM::class.java]
        awaitUntil { vm.hintTextState.value.isNotEmpty() }
        // The hint has to be one of the words the header scrolls through.
        assertTrue(vm.hintTextState.value in HeaderNavigationLayout.searchText)
        page.finish()
    }

    @Test
    fun recommendedFeedShowsItsSectionsAndADiscountedGame() {
        startMain()
        waitText("热门推荐")
        waitText("限时折扣")
        waitText("青云问道")
    }

    @Test
    fun genreTabListsTheGamesOfTheChosenGenre() {
        val main = startMain()
        click("分类")
        click(app.getString(R.string.jingpingyouxi))
        click("卡牌")
        // Read from main's store under the key "findGameCenter", so this is the list the genre tab
        // filled under that key.
        val vm = ViewModelProvider(main, ViewModelProvider.AndroidViewModelFactory(app))["findGameCenter", FindGameCenterVM::class.java]
        settle { vm.gameList.filterIsInstance<GameInfoVo>().map { it.gameid } == listOf(1003) }
        // settle does not fail on timeout, so the same condition is asserted again.
        assertEquals(listOf(1003), vm.gameList.filterIsInstance<GameInfoVo>().map { it.gameid })
    }

    @Test
    fun discountSearchFindsA01GameAndSendsNothingForAnEmptyWord() {
        JPSearchActivity.searchType = 2
        // Cleared so the wait below sees the editor of this page, not one left from an earlier
        // test.
        SearchEditor.edit = null
        val page = Robolectric.buildActivity(JPSearchActivity::class.java).setup().get()
        val vm = ViewModelProvider(page)[BtZkSearchVM::class.java]
        settle { SearchEditor.edit != null }
        SearchEditor.edit!!.setText("青云")
        settle { vm.list.isNotEmpty() }
        assertEquals(listOf(1002), vm.list.map { it.gameid })
        SearchEditor.edit!!.setText("")
        Thread.sleep(500)
        // A condition that never holds runs all 250 rounds, giving a request for the empty word
        // time to land before the list is checked.
        settle { false }
        assertTrue(vm.list.isEmpty())
        page.finish()
    }

    @Test
    fun gameCollectionJumpShowsTheCollectionsGames() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"gamelist","param":{"game_list_id":1}}""")
        // open consumes the collection page's intent and builds it.
        open(from)
        waitText("修仙问道，御剑江湖。")
        waitText("青云问道")
        waitText("星海远征")
    }

    @Test
    fun guideListOpensAGuideReadInTheApp() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"strategy_list"}""")
        val list = open(from)
        viewWithText(list, "星海远征开荒指南").performClick()
        // The guide's text has to show in the same activity, with no new page started.
        viewWithText(list, "第一天先升到30级")
    }

    /** Waits until [page] shows [text], in a view or in Compose; fails after thirty seconds. */
    private fun shows(page: Activity, text: String) = awaitUntil {
        // True if either Compose or the view tree shows the text. viewWithText may settle for its
        // full rounds before failing, and runCatching turns that failure into false.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() ||
            runCatching { viewWithText(page, text) }.isSuccess
    }

    private fun texts(page: Activity): List<String> {
        // Collects the text of every TextView in child order; used only to give a failed assertion
        // more detail.
        fun all(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList()
        return all(page.window.decorView)
    }

    /** Presses the button showing [text] through its click action. */
    private fun press(text: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        // OnClick runs the node's click action directly, so no touch can land on a view that lies
        // over the node.
        compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** How far down the screen [text] shows. */
    private fun top(text: String) = compose.onAllNodesWithText(text)[0].fetchSemanticsNode().positionInRoot.y

    @Test
    fun reservingAnUpcomingGameAddsItsLaunchReminderToTheCalendar() {
        // logInApp returns the session whose uid is used to look at the server's state.
        val auth = logInApp("player01", "123456")
        // 1004 starts unreserved (a rerun finds the reservation of the run before, and the press would cancel it).
        server.state.users.getValue(auth.uid).reservations -= 1004
        // Calendar permissions are granted up front, so the app can write the event without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val resolver = shadowOf(app.contentResolver)
        // The resolver answers a calendar query with one row whose id is 1, so the app finds a
        // calendar to add the event to.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI,
            RoboCursor().apply { setColumnNames(listOf(CalendarContract.Calendars._ID)); setResults(arrayOf(arrayOf<Any>(1L))) })
        val from = host()
        JPActivity.jump(PageRoutes.XY_YUYUE, from, true)
        open(from)
        // The page's float lies over the row's button: the button is pressed, not touched.
        press(I18nHelper.getStr(R.string.code_68a8235b))
        // The success dialog, with its reminder toggle, shows once the reply is in.
        val toggle = hasClickAction() and hasAnySibling(hasText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(4102444800000L))))
        compose.waitUntil(30_000) { compose.onAllNodes(toggle).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(1004 in server.state.users.getValue(auth.uid).reservations)
        compose.onAllNodes(toggle)[0].performClick()
        // The reminder is inserted after the event, so waiting for it means both inserts are done.
        awaitUntil { resolver.insertStatements.any { it.uri == CalendarContract.Reminders.CONTENT_URI } }
        // single fails if the tap added no event or more than one.
        val event = resolver.insertStatements.single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals("方块消消乐", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(4102444800000L, event.getAsLong(CalendarContract.Events.DTSTART))
    }

    @Test
    fun pastReleasesAndTheNewGameCentreListTheirGames() {
        val from = host()
        JPActivity.jump(PageRoutes.XY_WANGQI, from, false)
        open(from)
        waitText("青云问道")
        // A smaller y in root means higher on the screen, so this game is listed first.
        assertTrue(top("青云问道") < top("卡牌物语"))
        // The new-game centre is built directly, with no caller.
        val centre = Robolectric.buildActivity(ComposeNewGameActivity::class.java).setup().get()
        val vm = ViewModelProvider(centre)[NewGameViewModel::class.java]
        awaitUntil { vm.yyList.isNotEmpty() }
        assertEquals(listOf("1004"), vm.yyList.map { it.item.gameid })
    }

    @Test
    fun rankingListsLaunchedGamesNewestFirst() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"paihangbang"}""")
        open(from)
        waitText("卡牌物语")
        // Strictly increasing y values put the three games in the expected order.
        assertTrue(top("青云问道") < top("星海远征") && top("星海远征") < top("卡牌物语"))
        // This game is the unreleased one and must not be ranked.
        assertTrue(compose.onAllNodesWithText("方块消消乐").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun boutiqueJumpListsBtGamesByGenreAndH5Games() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"jphy"}""")
        val page = open(from)
        shows(page, "卡牌物语")
        shows(page, "方块消消乐")
    }

    @Test
    fun boutiqueCloudZoneAndWebTabsShowTheirPages() {
        val main = startMain()
        click("精品")
        waitText(I18nHelper.getStr(R.string.hc_h5_recommend))
        click("云游戏")
        waitText("热门体验")
        click("仙侠专区")
        // Read from main's store under the key "jpGameList_2", the key under which the zone's list
        // is looked up.
        val zone = ViewModelProvider(main, ViewModelProvider.AndroidViewModelFactory(app))["jpGameList_2", JPGameListVM::class.java]
        awaitUntil { zone.gameList.isNotEmpty() }
        assertEquals(listOf(1001, 1002), zone.gameList.map { it.gameid })
        // The tab may lie off screen, so it is scrolled into view before the click.
        compose.onAllNodesWithText("活动")[0].performScrollTo().performClick()
        // Depth-first search for any WebView in the decor tree.
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        awaitUntil { web(main.window.decorView) != null }
    }

    @Test
    fun searchFindsGamesCardsActivitiesAndServersAndKeepsTheChosenGame() {
        JPSearchActivity.searchType = 0
        SearchEditor.edit = null
        // History is cleared, so the check at the end sees only this test's choice.
        MMKV.defaultMMKV().remove("SEARCH_HISTORY")
        val page = Robolectric.buildActivity(JPSearchActivity::class.java).setup().get()
        val vm = ViewModelProvider(page)[SearchVM::class.java]
        awaitUntil { SearchEditor.edit != null && vm.hots.isNotEmpty() }
        // The first hot word is expected to be this game's title.
        assertEquals("星海远征", vm.hots[0].s_best_title)
        SearchEditor.edit!!.setText("星海")
        click(app.getString(R.string.hc_search))
        awaitUntil { vm.results1.isNotEmpty() }
        assertEquals(listOf(1001), vm.results1.map { it.gameid })
        // Each category tab replaces results1; each wait below checks a field that only that
        // category's items fill.
        click(I18nHelper.getStr(R.string.code_68a823df))
        awaitUntil { vm.results1.firstOrNull()?.card_num != null }
        assertEquals(listOf("2"), vm.results1.map { it.card_num })
        click(I18nHelper.getStr(R.string.code_68a823e0))
        awaitUntil { vm.results1.firstOrNull()?.title != null }
        assertEquals(listOf("开服狂欢"), vm.results1.map { it.title })
        click(I18nHelper.getStr(R.string.code_68a823e1))
        awaitUntil { vm.results1.firstOrNull()?.servername != null }
        assertEquals(listOf("星海1服", "星海2服", "星海新服"), vm.results1.map { it.servername })
        click("星海1服", substring = true)
        // Tapping a server result stores its game's name as the search history.
        assertEquals("星海远征", MMKV.defaultMMKV().decodeString("SEARCH_HISTORY"))
        page.finish()
    }

    @Test
    fun limitedDiscountFromTheFeedListsItsGamesWithTheTimeLeft() {
        val main = startMain()
        waitText("限时折扣")
        // The clickable node next to the limited-discount label is the section's entry.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(I18nHelper.getStr(R.string.xianshizhekou))))[0].performClick()
        // The fragment filter skips any other holder page main may have started.
        val page = open(main, LimitDiscountFragment::class.java)
        shows(page, "青云问道")
        shows(page, "卡牌物语")
        // getStr1 fills the time-left text with 2.
        viewWithText(page, I18nHelper.getStr1(R.string.code_68a82187, 2L))
    }

    @Test
    fun newGameCouponsAreClaimedAllAtOnce() {
        val auth = logInApp("player01", "123456")
        val page = hosted(NewGameListFragment())
        shows(page, "青云问道")
        viewWithText(page, I18nHelper.getStr(R.string.code_68a822fb)).performClick()
        // The claim is confirmed in the server's state, where coupon 502 must now belong to the
        // user.
        awaitUntil { 502 in server.state.users.getValue(auth.uid).coupons }
        shows(page, I18nHelper.getStr(R.string.code_68a822fc))
    }

    @Test
    fun firstOnlineListGroupsLaunchedGamesByDay() {
        val page = hosted(GameNewGameFirstOnlineFragment())
        shows(page, "2024-03-10")
        shows(page, "青云问道")
    }

    @Test
    fun claimingA648CardGivesTheUserItsCode() {
        val auth = logInApp("player01", "123456")
        val page = hosted(Active648Fragment())
        shows(page, "元宝x648")
        page.findViewById<View>(R.id.iv_btn)!!.performClick()
        // Claiming gives the user card 602 in the server's state.
        awaitUntil { server.state.users.getValue(auth.uid).cards.containsKey(602) }
    }

    @Test
    fun discount01ListsShowTheirGames() {
        val from = host()
        // The same host starts two pages in turn; each open drains the queue, so the second one
        // builds only the later page.
        FragmentHolderActivity.startFragmentInActivity(from, FlbSupportGameListFragment())
        val flb = open(from)
        shows(flb, "青云问道")
        flb.findViewById<View>(R.id.v_action2)!!.performClick()
        shows(flb, "星海远征")
        FragmentHolderActivity.startFragmentInActivity(from, Zk01GameListFragment())
        shows(open(from), "青云问道")
    }

    @Test
    fun couponLimitGamesAreFilteredByWordAndABlankWordIsRefused() {
        val page = hosted(CouponLimitInfoFragment())
        shows(page, "星海远征")
        val search = page.findViewById<EditText>(R.id.etSearch)!!
        search.setText("青云")
        // Sleeps before the search tap, giving any delayed handling of the typed word real time to
        // pass first.
        Thread.sleep(600)
        page.findViewById<View>(R.id.btnSearch)!!.performClick()
        settle { runCatching { viewWithText(page, "星海远征") }.isFailure }
        // The failure message includes the latest toast and every text on the page.
        assertTrue(ShadowToast.getTextOfLatestToast().toString() + texts(page), runCatching { viewWithText(page, "星海远征") }.isFailure)
        viewWithText(page, "青云问道")
        // A blank word of only spaces must be refused with the toast checked below.
        search.setText("  ")
        page.findViewById<View>(R.id.btnSearch)!!.performClick()
        assertEquals(I18nHelper.getStr(R.string.code_68a82346), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun discountStrategyJumpShowsTheStrategies() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"gonglv"}""")
        viewWithText(open(from), app.getString(R.string.hc_save_money_guide))
    }

    @Test
    fun headerMessagesDownloadsAndTheFloatAdOpenTheirPages() {
        // Starts logged out: the main screen would log in again the user of an earlier test, and a
        // reply to that session, ended by the login below, would log the app out (no_login).
        logOutApp()
        // Cleared so the message page is not limited by a log time stored by an earlier test.
        MMKV.defaultMMKV().remove("TAG_DYNAMIC_GAME_MESSAGE_LOG_TIME")
        val main = startMain()
        // The login comes after main is up, so only this session exists when the messages are
        // asked for.
        logInApp("player01", "123456")
        click(I18nHelper.getStr(R.string.code_68a82378))
        open(main, MessageMainFragment::class.java)
        waitText("礼包已补发，请查收。")
        waitText("星海3服今日10点开启。")
        click(app.getString(R.string.hc_download))
        viewWithText(open(main, GameDownloadManagerFragment::class.java), app.getString(R.string.wodexiazai))
        // 72 dp in pixels, rounded; for example, a density of 2 gives 144.
        val size = (72 * app.resources.displayMetrics.density).roundToInt()
        val squares = compose.onAllNodes(hasClickAction() and SemanticsMatcher("72dp square") { it.size.width == size && it.size.height == size })
        // The last clickable 72 dp square in tree order is taken to be the float ad.
        squares[squares.fetchSemanticsNodes().size - 1].performClick()
        val game = shadowOf(main).nextStartedActivity
        assertEquals("game_info", game.getStringExtra("sdk_route"))
        // The float ad opens the game page for gameid 1002.
        assertEquals(1002, game.getBundleExtra("sdk_args")?.getInt("gameid"))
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
