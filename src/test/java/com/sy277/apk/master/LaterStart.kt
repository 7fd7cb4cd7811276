package com.sy277.apk.master

import android.content.Context
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logOutApp
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts of the app against the stand-in (StartTest.server), each ending logged out. Each class of
 * them runs in a JVM of its own: the main screens of earlier tests keep their timers and the user
 * model its state.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
abstract class LaterStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    val server get() = StartTest.server

    val updateApk: File
        get() = File(ApplicationProvider.getApplicationContext<Context>()
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app_update.apk")

    @After
    fun offerTheDataFileVersionAndLogOut() {
        server.state.version = server.data.version
        logOutApp()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StartTest.server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StartTest.server.shutdown()
    }
}
