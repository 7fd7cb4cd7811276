package com.sy277.app2.wv.tool

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings every WebView of the app is made with (WebViewPoolManager applies them to each
 * WebView it creates): scripts and the JS bridge, the pages' local storage, and the offline
 * pages of FastMob, which load as file:// pages.
 */
object WebViewConfig {

    fun apply(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }
}
