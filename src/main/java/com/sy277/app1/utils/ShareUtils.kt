/*
 * Wraps the text in an ACTION_SEND plain-text intent, using an empty string when it is null, and
 * opens the system chooser; NEW_TASK lets a non-activity context start it.
 */
package com.sy277.app1.utils

import android.content.Context
import android.content.Intent

/** Shares text through the system's share sheet. */
class ShareUtils {

    fun share(context: Context, text: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text ?: "")
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
