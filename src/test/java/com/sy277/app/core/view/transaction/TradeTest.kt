package com.sy277.app.core.view.transaction

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trade hall opened from the program's "trade" jump, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TradeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun logIn(username: String, password: String) {
        val job = CoroutineScope(Dispatchers.IO).async {
            val auth = JPApiHelper.apiCallWithSerialization<UserAuth>(TreeMap(mapOf("api" to "login", "username" to username, "password" to password))).data!!
            UserInfoModel.getInstance().loginAuth(auth, needGetUserInfo = false)
        }
        settle { job.isCompleted && UserInfoModel.getInstance().isLogined }
        runBlocking { job.await() }
    }

    private fun open(pageType: String): AppFragmentContainerActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpKt.from("""{"page_type":"$pageType"}""").jump(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(AppFragmentContainerActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(AppFragmentContainerActivity::class.java, intent).setup().get()
    }

    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun hallListsGoodsOnSale() {
        logIn("player01", "123456")
        open("trade")
        waitForText("青云满级号 送坐骑")
    }

    @Test
    fun buyingAListingOpensItsCheckout() {
        logIn("player01", "123456")
        val page = open("trade")
        waitForText("青云满级号 送坐骑")
        compose.onAllNodesWithText("青云满级号 送坐骑").onFirst().performClick()
        waitForText("九十天老号")
        compose.onAllNodesWithText(page.getString(com.sy277.app.R.string.lijigoumai)).onFirst().performClick()
        var next: android.content.Intent? = null
        settle { shadowOf(page).nextStartedActivity?.also { next = it } != null }
        assertEquals(JPBuyActivity::class.java.name, next?.component?.className)
        assertEquals("1", JPBuyActivity.deal_gid)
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
