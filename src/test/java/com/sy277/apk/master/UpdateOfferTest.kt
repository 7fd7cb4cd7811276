/*
 * Tests of the update offer that the main screen shows after start, using the get_version reply
 * held in server.state and the apk file updateApk. dialogWith finds the offer by a button id:
 * tv_next for the optional offer's later button and tv_download for the download button. The
 * optional case checks that the apk is downloaded before the offer and that a second check the
 * same day does nothing. The forced and failing cases go through tv_download and look for an
 * ACTION_VIEW install intent among main's started activities.
 */
package com.sy277.apk.master

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sy277.apk.master.StartTest.Companion.dialogWith
import com.sy277.apk.master.StartTest.Companion.mainAfterSplash
import com.sy277.app.R
import com.sy277.app.core.dialog.UpdateHelper
import com.sy277.stub.server.settle
import java.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The update check at start: the server's get_version reply offers a newer build. */
class UpdateOfferTest : LaterStart() {
    @Test
    fun anOptionalUpdateIsDownloadedOnceADayThenOffered() {
        val main = mainAfterSplash(compose)
        // The offer dialog is looked up again after settling, since it shows only after the
        // version reply is in.
        settle { dialogWith(main, R.id.tv_next) != null }
        val dialog = dialogWith(main, R.id.tv_next)!!
        assertEquals(server.data.version.getValue("vername").jsonPrimitive.content, dialog.findViewById<TextView>(R.id.tv_version)!!.text)
        // The file already holds the server's apk bytes when the offer shows, so the download came
        // before the offer.
        assertArrayEquals(server.data.appApkBytes(), updateApk.readBytes())
        dialog.findViewById<View>(R.id.tv_next)!!.performClick()
        assertFalse(dialog.isShowing)
        // Later the same day, the offer is neither downloaded nor shown again.
        updateApk.delete()
        // A second check is started directly, with a URL that points at the same apk name on the
        // server.
        UpdateHelper(main, "4.6.3", false, server.baseUrl + "download/" + server.data.appApkName, "").startUpdate()
        // Fifty rounds of 20 ms of looper time plus 20 ms of sleep; every round must find no file
        // and no dialog.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            assertFalse(updateApk.exists())
            assertTrue(dialogWith(main, R.id.tv_next) == null)
        }
    }

    @Test
    fun aForcedUpdateAsksAtOnceAndHandsTheDownloadToTheInstaller() {
        // The stored reply is replaced before main starts, so the start's version check sees
        // isforce = 1.
        server.state.version = JsonObject(server.data.version + ("isforce" to JsonPrimitive(1)))
        // Deleted first, so the assertion below proves nothing was downloaded before the tap.
        updateApk.delete()
        val main = mainAfterSplash(compose)
        settle { dialogWith(main, R.id.tv_download) != null }
        val dialog = dialogWith(main, R.id.tv_download)!!
        assertFalse(updateApk.exists())
        // A forced offer hides its later button, leaving download as the only way on.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.tv_next)!!.visibility)
        dialog.findViewById<View>(R.id.tv_download)!!.performClick()
        // A var is used because the settle lambda has to hand the found intent back out.
        var install: Intent? = null
        settle {
            install = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        // The install URI is a content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals("${main.packageName}.fileprovider", install!!.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(server.data.appApkBytes(), updateApk.readBytes())
    }

    @Test
    fun aDownloadThatFailsIsNotHandedToTheInstaller() {
        val main = mainAfterSplash(compose)
        settle { dialogWith(main, R.id.tv_next) != null }
        // The start's own optional offer is dismissed first, so the next dialogWith finds only the
        // new one.
        dialogWith(main, R.id.tv_next)!!.findViewById<View>(R.id.tv_next)!!.performClick()
        // The URL points at a download name other than the data's apk name.
        UpdateHelper(main, "4.6.3", true, server.baseUrl + "download/missing.apk", "").startUpdate()
        settle { dialogWith(main, R.id.tv_download) != null }
        val dialog = dialogWith(main, R.id.tv_download)!!
        dialog.findViewById<View>(R.id.tv_download)!!.performClick()
        settle { !dialog.isShowing }
        // Drains every started intent; none may be an install view.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }
}
