/*
 * Shows a web page under a custom header made of a status-bar spacer, a back button and a title.
 * onCreateView inflates the layout into vb. The base class gets its FrameLayout container and URL
 * through getWebViewContainer and getUrl, and onWebViewReady sets up the header. vb is lateinit,
 * so reading it before onCreateView has run throws.
 */
package com.sy277.v25.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.sy277.app.databinding.FragmentBrowserPolicyBinding
import com.sy277.app2.wv.ui.AbstractWebFragment

/**
 * Code outside the class gets instances from newObj, which puts both
 * argument keys read below.
 */
class PolicyFragment : AbstractWebFragment() {

    companion object {

        fun newObj(title: String, url: String): PolicyFragment {
            return PolicyFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
            }
        }
    }

    private lateinit var vb: FragmentBrowserPolicyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vb = FragmentBrowserPolicyBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun getWebViewContainer(): FrameLayout {
        return vb.webView
    }

    override fun getUrl(): String {
        // If there are no arguments or no url key, this returns an empty string.
        return arguments?.getString("url", "") ?: ""
    }

    override fun onWebViewReady() {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The spacer height matches the status bar height, which keeps the back button and
            // title below the status bar.
            height = BarUtils.getStatusBarHeight()
        }
        vb.vStatus.layoutParams = lp

        vb.ivBack.setOnClickListener { pop() }

        // If the title is missing, the title text is left empty.
        vb.tvTitle.text = arguments?.getString("title", "") ?: ""
    }
}
