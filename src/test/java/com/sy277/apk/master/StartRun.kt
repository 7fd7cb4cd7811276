package com.sy277.apk.master

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.sy277.stub.server.StubServer
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test: run it by name): starts the server stand-in, points the
 * app at it and starts the launcher as a user would, with the extras of -Dstart.extras
 * ("name=value;name=value", true/false as booleans), writing each step's screen, and the pages the
 * extras open, to target/screens/run (the first init's restart of the launcher is left out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val extras = Intent()
        System.getProperty("start.extras").orEmpty().split(';').filter { '=' in it }.forEach {
            val (name, value) = it.split('=', limit = 2)
            if (value == "true" || value == "false") extras.putExtra(name, value.toBoolean()) else extras.putExtra(name, value)
        }
        val dir = File("target/screens/run")
        val (_, main) = StartTest.startApp(compose, extras, dir)
        var step = 4
        generateSequence { shadowOf(main).nextStartedActivity }.toList().filter { it.component?.className != SplashActivity::class.java.name }.forEach { intent ->
            @Suppress("UNCHECKED_CAST")
            val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            repeat(20) { Thread.sleep(100); compose.waitForIdle() }
            val file = File(dir, "${step++}-${page.javaClass.simpleName}.png")
            runCatching { StartTest.shot(page.window.decorView, file) }.onFailure { println("$file: the page failed to draw: $it") }
        }
        println("Screens of each step: ${dir.absolutePath}")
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
