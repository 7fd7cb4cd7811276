/*
 * Keeps a small, process-wide queue of preconfigured, hidden WebViews so screens can take one
 * without waiting for it to be created. init builds the single instance from the application
 * context and must run before getInstance. startPrewarm then fills the queue one WebView at a time
 * on the main looper. acquire takes a pooled WebView, or builds one on demand, and makes it
 * visible. release tears the used view down completely and posts the creation of a replacement, so
 * the pool only ever holds freshly created views.
 */
package com.sy277.app2.wv.tool

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.sy277.v33.utils.DeviceUtils
import java.util.concurrent.ConcurrentLinkedQueue

class WebViewPoolManager private constructor(context: Context) {

    companion object {
        private const val TAG = "wvpm"

        @Volatile
        private var instance: WebViewPoolManager? = null

        fun init(context: Context) {
            if (instance == null) {
                synchronized(WebViewPoolManager::class.java) {
                    if (instance == null) {
                        instance = WebViewPoolManager(context)
                        Log.i(TAG, "WebViewPoolManager initialized")
                    }
                }
            }
        }

        fun getInstance(): WebViewPoolManager {
            return instance
                ?: throw IllegalStateException("WebViewPoolManager must be initialized first")
        }

        private const val PREWARM_INTERVAL_MS = 200L

        /**
         * Pool capacity is fixed at construction: one WebView on devices DeviceUtils reports as
         * low-end, three otherwise.
         */
        private const val POOL_SIZE_LOW_END = 1
        private const val POOL_SIZE_NORMAL = 3
    }

    /**
     * Pooled WebViews are built on the application context, so the long-lived singleton holds no
     * Activity.
     */
    private val appContext: Context = context.applicationContext

    private val pool = ConcurrentLinkedQueue<WebView>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A plain flag that turns repeated startPrewarm calls into no-ops.
     */
    private var prewarmStarted = false

    private val poolSize: Int = if (DeviceUtils.isLowEndDevice())
        POOL_SIZE_LOW_END else POOL_SIZE_NORMAL

    fun startPrewarm() {
        if (prewarmStarted) return
        prewarmStarted = true
        prewarmNext()
    }

    // Creates one WebView per step, spaced out on the main thread until the pool is full
    private fun prewarmNext() {
        if (pool.size >= poolSize) {
            Log.i(TAG, "Prewarmed $poolSize WebViews")
            return
        }

        val webView = createWebView()
        pool.offer(webView)

        // With a capacity of 3, the first view is created synchronously, and the second and third
        // follow two delayed steps, the last about 400 ms after the first.
        if (pool.size < poolSize) {
            mainHandler.postDelayed({ prewarmNext() }, PREWARM_INTERVAL_MS)
        }
    }

    private fun createWebView(): WebView {
        val webView: WebView = WebView(appContext)
        WebViewConfig.apply(webView)
        webView.visibility = View.GONE
        return webView
    }

    fun acquire(): WebView {
        // poll returns null on an empty queue, and then a new WebView is built synchronously on
        // the caller's thread.
        var webView = pool.poll()
        if (webView == null) {
            Log.w(TAG, "WebView pool is empty, creating a new one on the fly.")
            webView = createWebView()
        }

        webView.visibility = View.VISIBLE
        return webView
    }

    // Used WebViews are destroyed rather than reused; a fresh one refills the pool
    fun release(webView: WebView?) {
        if (webView == null) return

        destroyWebView(webView)

        // The refill is posted to the main looper and skipped if the pool is already at capacity
        // by the time it runs.
        mainHandler.post {
            if (pool.size < poolSize) {
                pool.offer(createWebView())
            }
        }
    }

    private fun destroyWebView(webView: WebView) {
        try {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearFormData()
            webView.clearCache(true)
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            // CookieManager is shared across the process, so every release clears cookies for all
            // WebViews in the app, not only this one.
            clearCookies()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            // Teardown errors are logged and swallowed, so release still goes on to post the
            // refill.
            Log.e(TAG, "Error destroying WebView", e)
        }

    }

    private fun clearCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
