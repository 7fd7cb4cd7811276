/*
 * Runs the offline web package manager against a StubServer shared by the whole class. Each test
 * polls handleUrl until the manager maps the page URL to version 2's index.html under the mobapps
 * folder beside the external cache. The patch tests then roll that folder back to a version 1 and
 * call init again, so that the manager updates it forward.
 */
package com.fast.mob

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import com.sy277.app.R
import com.sy277.app2.wv.ui.BrowserActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import com.sy277.stub.server.StubServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline web app: the package the app fetches at its start, and the update of an older one by its patch. */
@RunWith(RobolectricTestRunner::class)
class FastMobManagerTest {

    private val app: Context = ApplicationProvider.getApplicationContext()
    private val webDir get() = File(app.externalCacheDir!!.parentFile, "mobapps")
    private val pageUrl = "https://mobapp.gamehub.example/#/activity?id=3"

    /** Waits (up to ten seconds) until the manager serves the page from version 2 of the package. */
    private fun awaitVersion2() {
        val local = "file://" + File(webDir, "2/index.html").absolutePath + "#/activity?id=3"
        repeat(500) {
            // runCatching covers calls made before the manager is ready; 500 tries of 20 ms give
            // the ten seconds.
            if (runCatching { FastMobManager.getInstance().handleUrl(pageUrl) }.getOrNull() == local) return
            Thread.sleep(20)
        }
        // When version 2 never appears, this fails with both URLs shown.
        assertEquals(local, FastMobManager.getInstance().handleUrl(pageUrl))
    }

    /** Leaves version 1 of the package stored as the current one, with version 2 gone. */
    private fun startFromVersion1() {
        // The start-up fetch is awaited first, so the files below are written after it rather than
        // during it.
        awaitVersion2()
        File(webDir, "2").deleteRecursively()
        File(webDir, "1").mkdirs()
        File(webDir, "1/index.html").writeText("<html>1</html>")
        File(webDir, "1/app.js").writeText("var v = 1;")
        // Stored with commit, so the version 1 mark is written before init runs.
        app.getSharedPreferences("fast_mob", Context.MODE_PRIVATE).edit().putLong("current_version", 1).commit()
    }

    @Test
    fun startDownloadsThePackageAndServesItsPages() {
        awaitVersion2()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BrowserActivity.newInstance(host, pageUrl)
        val page = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(host).nextStartedActivity).create().get()
        val webView = page.findViewById<FrameLayout>(R.id.container)!!.getChildAt(0) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("file://" + File(webDir, "2/index.html").absolutePath + "#/activity?id=3"))
        assertTrue(File(webDir, "2/index.html").readText().contains("app.css"))
        // A URL of another host comes back unchanged.
        assertEquals("https://mobapp.example/#/other", FastMobManager.getInstance().handleUrl("https://mobapp.example/#/other"))
    }

    @Test
    fun anOlderPackageIsUpdatedByItsPatch() {
        startFromVersion1()

        FastMobManager.init(app)
        awaitVersion2()
        assertTrue(File(webDir, "2/app.css").exists())
        assertTrue(File(webDir, "2/index.html").readText().contains("app.css"))
        // app.js keeps version 1's text, so version 2 is built from the old files plus the patch.
        assertEquals("var v = 1;", File(webDir, "2/app.js").readText())
        // The old version's folder is gone after the update.
        assertTrue(!File(webDir, "1").exists())
    }

    @Test
    fun aPatchIsNotUnpackedIntoWhatAnEarlierDownloadLeft() {
        startFromVersion1()
        File(webDir, "2").mkdirs()
        // Leaves a version 2 folder with a different app.js; the result must still hold version
        // 1's app.js.
        File(webDir, "2/app.js").writeText("var v = 0;")

        FastMobManager.init(app)
        awaitVersion2()
        assertEquals("var v = 1;", File(webDir, "2/app.js").readText())
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for every test of the class, shut down after the last.
            server = StubServer.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
