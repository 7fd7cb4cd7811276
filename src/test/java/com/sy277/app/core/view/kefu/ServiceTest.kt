package com.sy277.app.core.view.kefu

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.message.MessageMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.v26.widget.HeaderNavigationLayout
import ui.fragment.SupportFragment
import com.sy277.response.api.JPApiHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.service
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

/** The customer-service centre, the feedback page and the message centre opened from the program's jumps, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServiceTest {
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
    fun kefuJumpShowsContactsAndQuestions() {
        open("kefu")
        waitForText("800012345")
        waitForText("忘记密码怎么办？")
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        logIn("player01", "123456")
        val page = open("appopinion")
        val sent = server.service.feedbacks
        waitForText("功能建议")
        compose.onNodeWithText(page.getString(com.sy277.app.R.string.fb_submit)).performClick()
        settle { false }
        assertTrue(sent.isEmpty())
        compose.onNodeWithTag("fb_content").performTextInput("游戏里的声音太小了")
        compose.onNodeWithText(page.getString(com.sy277.app.R.string.fb_submit)).performClick()
        settle { sent.isNotEmpty() }
        assertEquals("游戏里的声音太小了", sent.single().content)
        assertEquals("1", sent.single().cateId)
    }

    @Test
    fun messageCentreListsKefuRepliesAndClearsTheCount() {
        logIn("player01", "123456")
        HeaderNavigationLayout.messageCount.value = 2
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        FragmentHolderActivity.startFragmentInActivity(from, MessageMainFragment() as SupportFragment)
        Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        waitForText("礼包已补发，请查收。")
        assertEquals(0, HeaderNavigationLayout.messageCount.value)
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
