package com.sy277.apk.master

import android.app.Activity
import android.content.Intent
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not a test: run it by name): starts the server stand-in, points the
 * app at it and starts the launcher as a user would, with the extras of -Dstart.extras
 * ("name=value;name=value", true/false as booleans), writing each step's screen, and the pages the
 * extras open, to target/screens/run (the first init's restart of the launcher is left out).
 */
class StartRun : LaterStart() {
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
}
