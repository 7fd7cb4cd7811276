package com.sy277.app2.wv.tool

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

/**
 * 统一的 WebViewClient 基类
 * 封装通用逻辑：错误处理、外链跳转、SSL 处理等
 *
 * 使用方式：
 * 1. 继承此类
 * 2. 重写 onLoadError 处理页面加载错误
 * 3. 重写 onJumpOut 处理外部链接跳转结果
 */
open class UnifiedWebViewClient(private val context: Context) : WebViewClient() {

    companion object {
        /** 微信支付 Referer */
        const val REFERER_WECHAT = "https://pay.gamebox.example"

        /**
         * Passed to onLoadError when a local-domain page returns HTTP 404, together with the
         * description "HTTP 404".
         */
        private const val ERROR_FILE_NOT_FOUND = -6

        /**
         * 跳转到 Google Play 应用商店
         */
        fun toGooglePlay(context: Context, packageName: String) {
            try {
                // First tries the store app directly by pinning the intent to its package.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                intent.setPackage("com.android.vending")
                // Starting an Activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // Without the store app, the same listing is opened as a web page. Any exception
                // from this second launch propagates to the caller.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private val assetLoaderHelper = WebViewAssetLoaderHelper.getInstance()
    private var packageName: String? = null

    // ========== 回调接口 ==========
    /**
     * 页面加载错误回调
     * @param webView WebView 实例
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 失败的 URL
     * @return true 表示已处理，false 表示使用默认处理
     */
    open fun onLoadError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ): Boolean = false

    /**
     * 外部链接跳转结果回调
     * @param jumpSuccess 是否成功跳转
     */
    open fun onJumpOut(jumpSuccess: Boolean) {}

    // ========== 公共处理逻辑 ==========

    /**
     * 处理 SSL 错误
     * 证书校验失败时取消加载
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Every certificate error cancels the load, so a page with a bad certificate is never
        // shown.
        handler?.cancel()
    }

    /**
     * 拦截资源请求（使用 androidx.webkit 实现）
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // When the helper is not available or returns no response, the request falls through to
        // WebView's default loading.
        if (request != null && assetLoaderHelper.isAvailable()) {
            val response = assetLoaderHelper.shouldInterceptRequest(request)
            if (response != null) {
                return response
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * 处理 URL 重定向逻辑
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val safeUrl = url ?: ""
        if (AppBuildConfig.DEBUG) {
            Log.e("WebX", safeUrl)
        }
        try {
            when {
                // assets 和本地域名交给 WebView 自行加载
                safeUrl.startsWith("file://") ||
                        WebViewAssetLoaderHelper.isLocalDomainUrl(safeUrl) -> {
                    return false
                }

                // 微信支付特殊处理
                safeUrl.contains("//wx.tenpay.com") ||
                        safeUrl.contains("ulpay.com") -> {
                    val map = HashMap<String, String>()
                    map["Referer"] = REFERER_WECHAT
                    view?.loadUrl(safeUrl, map)
                    return true
                }

                // HTTP/HTTPS 普通网页
                safeUrl.startsWith("http:") || safeUrl.startsWith("https:") -> {
                    return false
                }

                // 外部链接（app链接、intent等）
                else -> {
                    var exception = false
                    // Clearing first keeps handleCatch from using a package left over from an
                    // earlier link.
                    packageName = null
                    try {
                        if (safeUrl.startsWith("intent://")) {
                            val intent = Intent.parseUri(safeUrl, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            // Clears every URI-permission grant flag the link may carry, so the
                            // launched app receives no read or write grants from this context.
                            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                            // Read before startActivity, so a missing target app can still be sent
                            // to the store by handleCatch.
                            packageName = intent.getPackage()
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl))
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        // A failed parse or launch is reported through handleCatch, and
                        // onJumpOut(false) follows. The link is consumed in both cases.
                        handleCatch(e)
                        exception = true
                    }
                    onJumpOut(!exception)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors outside the inner try, such as those from loadUrl or onJumpOut, fall back to
            // WebView's default decision.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * 页面加载错误
     *
     * 优先交给 onLoadError 处理；未处理且为未知 URL scheme 时回退上一页。
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // 优先让子类处理
        if (onLoadError(view, errorCode, description, failingUrl)) {
            return
        }
        // UNKNOWN_URL_SCHEME 特殊处理
        if (description?.contains("UNKNOWN_URL_SCHEME") == true && view?.canGoBack() == true) {
            view.goBack()
        }
    }

    /**
     * HTTP 错误（main frame）
     *
     * 本地域名的主框架请求返回 404 时，转交 onLoadError 处理。
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Only main-frame 404s on the local domain are reported. Subresource errors and 404s from
        // other hosts are ignored, and the return value of onLoadError is not used here.
        if (request?.isForMainFrame != true) return
        if (errorResponse?.statusCode != 404) return
        val failingUrl = request.url?.toString() ?: return
        if (!WebViewAssetLoaderHelper.isLocalDomainUrl(failingUrl)) return
        onLoadError(view, ERROR_FILE_NOT_FOUND, "HTTP 404", failingUrl)
    }

    // ========== 私有辅助方法 ==========

    private fun handleCatch(e: Exception) {
        // Priority: a known target package opens its store listing, an empty message shows
        // nothing, the missing-Activity message shows a localized text, and any other message is
        // shown as is.
        if (!packageName.isNullOrEmpty()) {
            toGooglePlay(context, packageName!!)
            return
        }

        val msg = e.message
        if (msg.isNullOrEmpty()) {
            return
        }

        if (msg.contains("No Activity found to handle Intent")) {
            ToastT.show(I18nHelper.getStr(R.string.hc_jump_failed))
        } else {
            ToastT.show(msg)
        }
    }
}
