/*
 * Tests the WeChat mini-game page, opened as FragmentHolderActivity holding WXGameFragment,
 * against one StubServer per class. For the launch test, a package named com.tencent.mm is
 * installed and a ContentProvider is registered under the SDK's provider authority, so the SDK's
 * launch arrives as a query that this class records. The test taps a row's button, then checks the
 * recorded arguments and the appid saved to the local box. The search test types into
 * WxQueryDialog and waits for its adapter to fill. instrumentedPackages lets Robolectric
 * instrument the open SDK's classes.
 */
package com.sy277.v30.wx

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.db.DBUtils
import com.sy277.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The WeChat mini-game page: its list and search from the server, a game opened in WeChat. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class WXGameTest {

    /** Plain stand-in for the WeChat app: its provider takes the mini-program launches. */
    class WeChatStandIn : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Records each query as its last path segment, a colon, then the selection args joined
            // by "|"; it returns an empty one-column cursor.
            launches += uri.lastPathSegment + ":" + args.orEmpty().joinToString("|")
            return MatrixCursor(arrayOf("result"))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Shared by all instances and tests; nothing here clears it, so the single() check
             * counts every launch made in the run.
             */
            val launches = mutableListOf<String>()
        }
    }

    /**
     * Idles the main looper up to 250 times with 20 ms sleeps, about five seconds in all. It
     * returns without failing, so the checks after it report a timeout.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Collects every view with [id] under [root], root first, then its children depth first.
     */
    private fun views(root: View, id: Int): List<View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    /** Opens the page as the jump "wxminigame" does. */
    private fun openPage(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FragmentHolderActivity.startFragmentInActivity(host, WXGameFragment())
        return Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun miniGameOpensInWeChat() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Makes the WeChat package appear installed, so the SDK goes on to send the launch.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        Robolectric.setupContentProvider(WeChatStandIn::class.java, "com.tencent.mm.sdk.comm.provider")
        val page = openPage()
        val list = page.findViewById<RecyclerView>(R.id.rlv)!!
        // Waits until two game names are bound in the list.
        settle { views(list, R.id.tv_name).size == 2 }
        // The row is two parents above the name view; the button is then looked up inside that row
        // only.
        val row = views(list, R.id.tv_name).first { (it as TextView).text == "跳跃方块" }.parent.parent as View
        views(row, R.id.btn).single().performClick()
        settle { WeChatStandIn.launches.isNotEmpty() }

        val launch = WeChatStandIn.launches.single()
        assertTrue(launch, launch.startsWith("launchWXMiniprogram:"))
        // The launch args must hold the mini program's user name as a whole "|"-separated field
        // and a path query naming the channel.
        assertTrue(launch, launch.contains("|gh_mini01|") && launch.contains("?wxgamepro=CpsStandInChannel01"))
        // Opening a game also saves its appid in the local WeChat box, and exactly one entry must
        // be there.
        assertEquals("wxmini01", DBUtils.getWxBox().query().build().find().single().appid)
    }

    @Test
    fun searchShowsOnlyMatchingGames() {
        val page = openPage()
        page.findViewById<View>(R.id.search)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as WxQueryDialog
        // Setting the text sets off the search; the adapter fills once the server answers.
        dialog.findViewById<EditText>(R.id.et)!!.setText("成语")
        settle { dialog.mAdapter.data.isNotEmpty() }
        assertEquals(listOf("成语接龙"), dialog.mAdapter.data.map { it.appname })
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
