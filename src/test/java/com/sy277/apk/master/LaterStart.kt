package com.sy277.apk.master

import android.content.Context
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.sy277.app2.model.CommonHelper
import com.sy277.stub.server.StubServer
import com.sy277.stub.server.logOutApp
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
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

    /**
     * Each run starts from what a new JVM holds, so that the rerun of a failed test starts as its
     * first run did: the stored values (the MMKV stand-in keeps them from test to test in this JVM)
     * are cleared, and so is the uid of CommonHelper's 2 s guard on repeated user info fetches,
     * whose time the clock, starting anew with each run, would take for a repeat.
     */
    @Before
    fun startFromTheStateOfAFirstRun() {
        MMKV.defaultMMKV().clearAll()
        CommonHelper::class.java.getDeclaredField("lastTimeGetUserUid").apply { isAccessible = true }.setInt(null, 0)
    }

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
