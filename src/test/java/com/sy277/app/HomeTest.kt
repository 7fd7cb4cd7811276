package com.sy277.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app2.jp.home.FindGameCenterVM
import com.sy277.stub.server.StubServer
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.search.BtZkSearchVM
import com.sy277.v27.search.SearchEditor
import com.tencent.mmkv.MMKV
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

/** The home tab and discovery, each page opened where the program opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
class HomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun host(): Activity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    /** Builds the page the activity started last (of [fragment] when given). */
    @Suppress("UNCHECKED_CAST")
    private fun open(from: Activity, fragment: Class<*>? = null): Activity {
        var intent: Intent? = null
        settle {
            while (true) {
                val next = shadowOf(from).nextStartedActivity ?: break
                if (fragment == null || next.getSerializableExtra(FragmentHolderActivity.FRAGMENTCLASS) == fragment) intent = next
            }
            intent != null
        }
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun waitText(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String, substring: Boolean = false) {
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, substring)[0].performClick()
        compose.waitForIdle()
        Thread.sleep(850)
    }

    /** The view of [page] showing [text] (a list page of views), once it shows. */
    private fun viewWithText(page: Activity, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString().contains(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: View? = null
        settle { found = find(page.window.decorView); found != null }
        return found ?: throw AssertionError("no \"$text\" on ${page.javaClass.simpleName}")
    }

    /** Taps the header's search box (its words scroll up one after another). */
    private fun clickSearchBox() {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasClickAction())[0].performClick()
        compose.waitForIdle()
    }

    private fun startMain(): MainActivity {
        MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        click(app.getString(R.string.tiaoguokong), substring = true)
        return main
    }

    @Test
    fun headerTabsSwitchPagesAndTheSearchWordOpensSearch() {
        val main = startMain()
        waitText("推荐")
        click("排行榜")
        waitText(app.getString(R.string.hc_leaderboard))
        click(app.getString(R.string.hc_download))
        assertTrue(shadowOf(main).nextStartedActivity != null)
        clickSearchBox()
        val search = shadowOf(main).nextStartedActivity
        assertEquals(JPSearchActivity::class.java.name, search.component?.className)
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
        val vm = ViewModelProvider(main, ViewModelProvider.AndroidViewModelFactory(app))["findGameCenter", FindGameCenterVM::class.java]
        settle { vm.gameList.filterIsInstance<GameInfoVo>().map { it.gameid } == listOf(1003) }
        assertEquals(listOf(1003), vm.gameList.filterIsInstance<GameInfoVo>().map { it.gameid })
    }

    @Test
    fun discountSearchFindsA01GameAndSendsNothingForAnEmptyWord() {
        JPSearchActivity.searchType = 2
        SearchEditor.edit = null
        val page = Robolectric.buildActivity(JPSearchActivity::class.java).setup().get()
        val vm = ViewModelProvider(page)[BtZkSearchVM::class.java]
        settle { SearchEditor.edit != null }
        SearchEditor.edit!!.setText("青云")
        settle { vm.list.isNotEmpty() }
        assertEquals(listOf(1002), vm.list.map { it.gameid })
        SearchEditor.edit!!.setText("")
        Thread.sleep(500)
        settle { false }
        assertTrue(vm.list.isEmpty())
        page.finish()
    }

    @Test
    fun gameCollectionJumpShowsTheCollectionsGames() {
        val from = host()
        AppJumpAction(from).jumpAction("""{"page_type":"gamelist","param":{"game_list_id":1}}""")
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
        viewWithText(list, "第一天先升到30级")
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
