package com.sy277.app2.wv.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.sy277.app.R
import com.sy277.app.databinding.ActivityBrowserBinding

/**
 * A web page with no title bar (the "web_no_title" jumps, a game's chat room): the page fills the
 * screen and brings its own navigation; back steps through its history, then closes it.
 */
class NoTitleBrowserActivity : AbstractWebActivity() {

    private lateinit var vb: ActivityBrowserBinding

    override fun getLayoutId() = R.layout.activity_browser

    override fun getWebViewContainer(): FrameLayout = vb.container

    override fun getUrl(): String? = intent.getStringExtra("url")

    override fun initViews(savedInstanceState: Bundle?) {
        vb = ActivityBrowserBinding.bind(this.content)
        vb.rlTitleBar.visibility = View.GONE
        vb.v.visibility = View.GONE
        super.initViews(savedInstanceState)
    }

    companion object {
        fun newInstance(activity: Activity?, url: String?) {
            if (activity == null || url.isNullOrBlank()) return
            activity.startActivity(Intent(activity, NoTitleBrowserActivity::class.java).putExtra("url", url))
        }
    }
}
