package com.sy277.app1.view

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.model.UserInfoModel
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.tencent.mmkv.MMKV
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
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun logIn(username: String, password: String): StubServer {
        val job = CoroutineScope(Dispatchers.IO).async {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
            UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = false)
        }
        settle { job.isCompleted && UserInfoModel.getInstance().isLogined }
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

    private fun waitForText(text: String) = compose.waitUntil(15_000) {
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
