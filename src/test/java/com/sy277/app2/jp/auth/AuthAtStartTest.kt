package com.sy277.app2.jp.auth

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.sy277.apk.master.StartTest
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.settle
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login across the app's start, with the main screen running: the last login restored. Apart
 * from AuthTest, as the main screen keeps refreshing its user after a test ends (and so from
 * NewMobileUserAtStartTest: a user info it posts as a test ends is lost with the looper, and the
 * user's LiveData then takes no later value).
 */
@RunWith(RobolectricTestRunner::class)
class AuthAtStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val users get() = UserInfoModel.getInstance()

    @Test
    fun theLastLoginIsRestoredAtTheStartWithTheServersProfile() {
        val user = server.state.startSession(server.state.newUser("keeper01", "secret1").also { it.nickname = "常客" })
        MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_UID, user.uid)
        MMKV.defaultMMKV().encode(UserInfoModel.KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH, user.auth)
        StartTest.startApp(compose, Intent(), File("target/screens/auth-restore"))
        settle { users.userInfo?.userNickname == "常客" }
        assertTrue(users.isLogined)
        assertEquals(user.uid, users.userInfo?.uid)
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.startForApp()
            StartTest.server = server
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
