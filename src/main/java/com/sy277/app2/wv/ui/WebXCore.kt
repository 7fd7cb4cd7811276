/*
 * Embeds a WebView taken from a pool into any Activity or Fragment host, and sends the first load
 * and any fallback load through one static entry point. That entry point loads payment hosts with
 * a Referer header and pay URLs as given. Every other URL goes through FastMob rewriting,
 * local-file-to-baseUrl conversion and user parameter injection. An instance must get bind before
 * doWebViewInit, which wires the chrome client, web client, download listener and JS interface,
 * then loads the stored URL. A failed local page falls back once to the online mUrl, and onDestroy
 * returns the WebView to the pool and drops all held references.
 */
package com.sy277.app2.wv.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.DownloadListener
import android.webkit.WebView
import com.fast.mob.FastMobManager
import com.sy277.app.AppBuildConfig
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.CommonUtils
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.tool.UnifiedWebChromeClient
import com.sy277.app2.wv.tool.UnifiedWebViewClient
import com.sy277.app2.wv.tool.WebViewAssetLoaderHelper
import com.sy277.app2.wv.tool.WebViewFileUploadDelegate
import com.sy277.app2.wv.tool.WebViewPoolManager
import com.sy277.app2.wv.tool.WvJSImpl
import ui.fragment.SupportFragment

/**
 * 供任意 Activity/Fragment 直接内嵌的 WebX 核心，不要求宿主为 SupportFragment。
 */
class WebXCore {

    companion object {
        private const val TAG = "WebXCore"

        /**
         * 统一 WebView 加载入口，集成 FastMob 远程包判断、本地离线页处理、用户信息注入。
         *
         * @param webView    WebView 实例
         * @param url        原始 URL
         * @param isPay      是否为支付 URL（支付 URL 直接加载，不做 FastMob 处理与参数注入）
         * @param useFastMob 是否经 FastMob 处理 URL，默认 true
         * @return 实际加载的最终 URL（可能经过 FastMob 重定向或 baseUrl 替换），URL 为空时返回空串
         */
        fun loadUrlInternal(
            webView: WebView,
            url: String,
            isPay: Boolean,
            useFastMob: Boolean = true
        ): String {
            // A blank URL loads nothing and returns "", so the caller can tell that no page was
            // requested.
            if (url.isBlank()) return ""
            if (AppBuildConfig.DEBUG) {
                Log.e("WebX", url)
            }
            // 1. 微信 / ulpay 支付页：带 Referer 加载
            if (url.contains("//wx.tenpay.com") || url.contains("ulpay.com")) {
                // This check runs before isPay is looked at, so these payment hosts always get the
                // Referer header and skip FastMob and parameter injection even when isPay is
                // false.
                webView.loadUrl(url, hashMapOf("Referer" to "https://pay.example"))
                return url
            }

            // 2. 支付 URL 直接加载；其余 URL 经 FastMob 处理、本地文件转 baseUrl、注入用户参数
            return if (isPay) {
                webView.loadUrl(url)
                url
            } else {
                // The error fallback passes useFastMob = false so that the online URL it reloads
                // is not rewritten a second time.
                val urlAfterFastMob = if (useFastMob) FastMobManager.getInstance().handleUrl(url) else url
                val assetHelper = WebViewAssetLoaderHelper.getInstance()
                val finalUrl = if (assetHelper.isAvailable() && WebViewAssetLoaderHelper.isFileUrl(urlAfterFastMob)) {
                    // 本地文件 URL 转为 baseUrl http 地址
                    if (urlAfterFastMob.contains("/android_asset/")) {
                        assetHelper.assetFileUrlToHttpUrl(urlAfterFastMob)
                    } else {
                        assetHelper.localFilePathToHttpUrl(urlAfterFastMob.replace("file://", ""))
                    }
                } else {
                    urlAfterFastMob
                }
                val realFinalUrl = injectUserInfo(finalUrl)
                // The logged value is the URL before user parameters are added, not the one
                // actually loaded.
                Log.d("WebXCore", "loadUrl: $finalUrl")
                webView.loadUrl(realFinalUrl)
                realFinalUrl
            }
        }

        /**
         * 将 uid、token、appid、lang、end=end 拼入 URL。
         * 先经 filterUrlWithUidAndToken 处理；已存在 uid= 或 &token= 时不再拼接。
         */
        private fun injectUserInfo(url: String): String {
            if (url.isBlank()) return url
            val filtered = CommonUtils.filterUrlWithUidAndToken(url)
            // A URL that already carries uid= or &token= after filtering is returned as is, so
            // repeated loads do not stack the same parameters.
            if (filtered.contains("uid=") || filtered.contains("&token=")) return filtered
            val userAuth = UserInfoModel.getInstance().userAuth
            return StringBuilder(filtered).apply {
                if (!filtered.contains("?")) append("?")
                // With no logged-in user, uid, username and token are left out, but appid, lang
                // and end are still appended.
                if (userAuth != null) {
                    append("&uid=").append(userAuth.uid)
                        .append("&username=").append(userAuth.username)
                        .append("&token=").append(userAuth.token)
                }
                append("&appid=").append(AppBuildConfig.APP_UPDATE_ID)
                    .append("&lang=").append(I18nHelper.getCurrentLang())
                    .append("&end=end")
            }.toString()
        }
    }

    var wv: WebView? = null
        private set
    var js: WvJSImpl? = null
        private set
    private var isPay = false
    private var mUrl: String = ""
    private var hostActivity: Activity? = null
    /**
     * Limits the local-page fallback to one per instance; nothing here resets it, including a
     * later bind.
     */
    private var hasFallbacked = false
    private var fileUploadDelegate: WebViewFileUploadDelegate? = null

    // 提供给外部的标准 ChromeClient 实例
    val chromeClient = UnifiedWebChromeClient()

    /**
     * fragment 可传 null（非 SupportFragment 宿主）。
     * @param fileUploadDelegate 可选，传入则支持文件上传（如 input type="file"），内部会调用 bind(chromeClient)。
     */
    fun bind(activity: Activity, fragment: SupportFragment?, url: String, isPay: Boolean = false, fileUploadDelegate: WebViewFileUploadDelegate? = null) {
        this.isPay = isPay
        this.mUrl = url
        this.fileUploadDelegate = fileUploadDelegate
        this.hostActivity = activity

        // ✅ 从池中获取 WebView（而非自行 new WebView）
        this.wv = WebViewPoolManager.getInstance().acquire()
        this.js = WvJSImpl(activity, fragment, wv)

        fileUploadDelegate?.bind(chromeClient)
    }

    fun doWebViewInit() {
        wv?.apply {
            webChromeClient = chromeClient
            webViewClient = createClient()
            setDownloadListener(createDownloadListener())
            // A null interface name from the JS object is registered under an empty name.
            js?.let { addJavascriptInterface(it, it.getInterface() ?: "") }
            loadUrlInternal(this, mUrl, isPay)
        }
    }

    private fun createClient(): UnifiedWebViewClient {
        // The host Activity is preferred, then the WebView's context; a bare Application is used
        // only when neither exists.
        val ctx: Context = hostActivity ?: wv?.context ?: return UnifiedWebViewClient(Application())
        return object : UnifiedWebViewClient(ctx) {
            override fun onJumpOut(jumpSuccess: Boolean) {
                // A host override fully replaces the default, so defaultJumpOut is skipped even
                // when the jump succeeded.
                val override = onJumpOutOverride
                if (override != null) {
                    override.invoke(jumpSuccess)
                    return
                }
                if (jumpSuccess) defaultJumpOut()
            }

            override fun onLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?): Boolean = handleWebViewError(view, errorCode, description, failingUrl)
        }
    }

    /** 由宿主覆盖以自定义跳出行为 */
    var onJumpOutOverride: ((Boolean) -> Unit)? = null

    /**
     * WebView 加载错误兜底：若本地离线页加载失败，回退到 mUrl 在线地址，
     * 并通知 FastMobManager 标记本地包损坏。
     *
     * 触发条件：
     *   1. failingUrl 是本地域名或 file://
     *   2. mUrl 不为空，且 mUrl 也不是本地域名 / file:// （否则重试仍会失败）
     *   3. 尚未回退过（防止回退后再次失败导致死循环）
     */
    internal fun handleWebViewError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?): Boolean {
        // Returning false leaves the error unhandled here: no view, or the one fallback has
        // already been used.
        if (view == null || hasFallbacked) return false
        val isLocalPage = failingUrl?.isNotEmpty() == true &&
            (WebViewAssetLoaderHelper.isLocalDomainUrl(failingUrl) || failingUrl.startsWith("file://"))
        if (!isLocalPage) return false
        if (mUrl.isBlank() || WebViewAssetLoaderHelper.isLocalDomainUrl(mUrl) || mUrl.startsWith("file://")) {
            // 没有可用的在线地址可以兜底，无能为力
            return false
        }
        // The flag is set before reloading, so another local failure afterwards cannot trigger a
        // second reload.
        hasFallbacked = true
        Log.w(TAG, "local page load failed(code=$errorCode, desc=$description, url=$failingUrl), fallback to online: $mUrl")
        // 通知 FastMobManager 标记本地包损坏
        try {
            // A failure to mark the package is only logged and does not stop the online reload
            // below.
            FastMobManager.getInstance().markLocalBroken()
        } catch (e: Exception) {
            Log.w(TAG, "markLocalBroken failed", e)
        }
        // 不对在线地址再次做 FastMob 处理，直接加载兜底地址
        loadUrlInternal(view, mUrl, isPay, useFastMob = false)
        return true
    }

    internal fun defaultJumpOut() {
        wv?.let { v ->
            val history = v.copyBackForwardList()
            val index = history.currentIndex
            // Defaults to the last entry, which is never below the current index, so with no pay
            // page in history no jump happens.
            var payIndex = history.size - 1
            for (i in 0 until history.size) {
                if (history.getItemAtIndex(i).url.contains("/pay_common_page")) {
                    payIndex = i
                    break
                }
            }
            // The first pay page found wins, and it must sit before the current entry and not at
            // index 0; e.g. history [a, pay, b, c] at index 3 gives payIndex 1 and steps back 2
            // onto the pay page.
            if (payIndex in 1..< index) v.goBackOrForward(payIndex - index)
        }
    }

    /**
     * Download links are handed to another app by ACTION_VIEW; NEW_TASK is set because ctx may be
     * a non-Activity context, and failures such as no handling app are caught and printed.
     */
    private fun createDownloadListener() = DownloadListener { url, _, _, _, _ ->
        try {
            val ctx = hostActivity ?: wv?.context ?: return@DownloadListener
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun freshUser() {
        js?.freshUser()
    }

    fun onResume() {
        wv?.onResume()
    }

    fun onPause() {
        wv?.onPause()
    }

    fun onDestroy() {
        // ✅ 归还 WebView 到池（而非 destroy）
        wv?.let { WebViewPoolManager.getInstance().release(it) }
        // After this all methods here become no-ops until bind is called again.
        js = null; wv = null; hostActivity = null; fileUploadDelegate = null
    }

    fun onBack(): Boolean {
        // Returning true tells the host the back press was consumed by WebView history.
        if (wv?.canGoBack() == true) {
            wv?.goBack()
            return true
        }
        return false
    }
}
