package com.sy277.app1.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlService
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.stub.server.Call
import com.sy277.stub.server.detail
import com.sy277.v28.widget.CustomDownloadGameButton
import org.robolectric.shadows.ShadowDialog
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.model.UserInfoModel
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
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

/** The game detail page opened from the program's jump, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameDetailTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun logIn(username: String, password: String, withInfo: Boolean = false): StubServer {
        val job = CoroutineScope(Dispatchers.IO).async {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
            UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = withInfo)
        }
        settle { job.isCompleted && UserInfoModel.getInstance().isLogined && (!withInfo || UserInfoModel.getInstance().userInfo != null) }
        runBlocking { job.await() }
        return server
    }

    /** Follows a "gameinfo" jump from a page and starts the page host it asks for. */
    private fun openDetail(gameid: Int): AppFragmentContainerActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpKt.from("""{"page_type":"gameinfo","param":{"gameid":$gameid,"game_type":1}}""").jump(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
    }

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
        settle { 1001 in user.favourites && favourite.text == page.getString(R.string.cancel) }
        assertTrue(1001 in user.favourites)
        assertEquals(page.getString(R.string.cancel), favourite.text)
        favourite.performClick()
        settle { 1001 !in user.favourites && favourite.text == page.getString(R.string.shoucang) }
        assertEquals(page.getString(R.string.shoucang), favourite.text)
    }

    @Test
    fun reserveInReservationMode() {
        val user = logIn("player01", "123456").state.userByName("player01")!!
        MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK", "1001")
        MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK_STATUS", 0)
        val page = openDetail(1001)
        waitForText("星海远征")
        val book = page.findViewById<TextView>(R.id.tvBook)!!
        book.performClick()
        settle { 1001 in user.reservations && book.text == page.getString(R.string.yiyuyue) }
        assertTrue(1001 in user.reservations)
        assertEquals(page.getString(R.string.yiyuyue), book.text)
    }

    /** The view showing [text] under [root], once it shows. */
    private fun viewWithText(root: View, text: String): View {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString().contains(text)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: View? = null
        settle { found = find(root); found != null }
        return found ?: throw AssertionError("no \"$text\" shown")
    }

    /** The list row (a RecyclerView's child) that holds [view]. */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    @Test
    fun reviewOfTheGame() {
        logIn("player01", "123456", withInfo = true)
        val page = openDetail(1001)
        waitForText("星海远征")
        page.findViewById<View>(R.id.tv_game_detail_share)!!.performClick()
        settle { page.findViewById<EditText>(R.id.et_comment) != null }
        val edit = page.findViewById<EditText>(R.id.et_comment)!!
        val comments = Call(server, emptyMap(), "zh").detail.comments
        val before = comments.size
        edit.setText("太短了")
        page.findViewById<View>(R.id.tv_commit)!!.performClick()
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
        val like = rowOf(viewWithText(page.window.decorView, "剧情不错")).findViewById<TextView>(R.id.tv_comment_like)!!
        like.performClick()
        settle { !like.isEnabled }
        assertEquals("1", like.text.toString())
    }

    @Test
    fun downloadInstallAndManage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        logIn("player01", "123456")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = openDetail(1001)
        waitForText("星海远征")
        val button = page.findViewById<CustomDownloadGameButton>(R.id.cdgb)!!
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val service = Robolectric.buildService(DlService::class.java).create().get()
        val installLabel = page.getString(R.string.lijianzhuang)
        // The system's part: each service start the app asks for reaches the download service.
        settle { shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }; button.text == installLabel }
        assertEquals(installLabel, button.text)
        Thread.sleep(700)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)

        page.findViewById<View>(R.id.ivSetting)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_down)!!.performClick()
        val intent = shadowOf(page).nextStartedActivity
        val manager = Robolectric.buildActivity(FragmentHolderActivity::class.java, intent).setup().get()
        val row = rowOf(viewWithText(manager.window.decorView, "星海远征"))
        viewWithText(manager.window.decorView, page.getString(R.string.guanli)).performClick()
        settle { row.findViewById<View>(R.id.tv_delete)!!.isShown }
        row.findViewById<View>(R.id.tv_delete)!!.performClick()
        settle { DlTask.getAll().isEmpty() }
        assertTrue(DlTask.getAll().isEmpty())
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
