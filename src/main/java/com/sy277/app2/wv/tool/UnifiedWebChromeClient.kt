/*
 * Forwards WebView chrome events to optional lambdas set by the owner: page progress goes to
 * progressCallback, non-empty titles go both to a LiveBus event and to titleCallback, and
 * JavaScript alerts become toasts. File selection is split across calls. onShowFileChooser keeps
 * the WebView's callback in filePathCallback and hands it to fileUploadCallback. The owner later
 * answers through deliverFileResult or cancelFileUpload, and both of them clear the stored
 * callback, so at most one chooser request is held at a time.
 */
package com.sy277.app2.wv.tool

import android.net.Uri
import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.sy277.app.core.tool.ToastT
import com.sy277.event.LiveBus

/**
 * 统一的 WebChromeClient 基类
 * 通过回调方式处理需要 Activity/Context 的操作
 *
 * 使用方式：
 * 1. 继承此类
 * 2. 设置 progressCallback 处理进度
 * 3. 设置 fileUploadCallback 处理文件上传
 */
open class UnifiedWebChromeClient : WebChromeClient() {

    // ========== 回调接口 ==========
    var progressCallback: ((Int) -> Unit)? = null
    var titleCallback: ((String) -> Unit)? = null
    var fileUploadCallback: ((ValueCallback<Array<Uri>>?, FileChooserParams?) -> Unit)? = null

    // ========== 文件上传 ==========
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressCallback?.invoke(newProgress)
    }


    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // The alert is shown as a toast rather than a dialog, and a null message becomes an empty
        // toast.
        ToastT.normal(message ?: "")
        // Confirming releases the page's alert() call, and returning true tells WebView not to
        // show its own dialog.
        result?.confirm()
        return true
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null or empty titles are dropped, so neither the LiveBus "WEBVIEW_TITLE" event nor
        // titleCallback ever receives an empty string.
        if (!TextUtils.isEmpty(title)) {
            LiveBus.getDefault().postEvent("WEBVIEW_TITLE", title)
            titleCallback?.invoke(title ?: "")
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A request still pending from an earlier chooser is answered with null before it is
        // replaced, so it is not left unanswered.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback

        // Without an upload handler, the request is cancelled at once and nothing is stored.
        if (fileUploadCallback != null) {
            fileUploadCallback?.invoke(callback, fileChooserParams)
        } else {
            callback?.onReceiveValue(null)
            filePathCallback = null
        }
        // Returning true in both branches means WebView relies on this class to answer the
        // callback.
        return true
    }

    /**
     * 供子类/外部调用的方法，用于传递文件选择结果
     */
    fun deliverFileResult(uris: Array<Uri>?) {
        // The stored callback is cleared after answering, so a second call to this or to
        // cancelFileUpload does nothing.
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    /**
     * 取消文件选择
     */
    fun cancelFileUpload() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /**
     * 获取当前的文件回调（供外部清理使用）
     */
    fun getFilePathCallback(): ValueCallback<Array<Uri>>? = filePathCallback
}
