package com.sy277.app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Shares a web page (title, text, link; the image link rides along in the text when there is no
 * link) through the system's share sheet; the listener hears whether the sheet could open.
 */
class ShareHelper(private val activity: Activity?, private val listener: OnShareListener?) {

    interface OnShareListener {
        fun onSuccess()
        fun onError(error: String?)
        fun onCancel()
    }

    fun showNormalShare(title: String?, text: String?, targetUrl: String?, imageUrl: String?) {
        val act = activity
        if (act == null || act.isFinishing) {
            listener?.onCancel()
            return
        }
        val body = listOf(text, targetUrl?.ifBlank { imageUrl }).filterNot { it.isNullOrBlank() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title ?: "")
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            act.startActivity(Intent.createChooser(send, title))
            listener?.onSuccess()
        } catch (e: ActivityNotFoundException) {
            listener?.onError(e.message)
        }
    }
}
