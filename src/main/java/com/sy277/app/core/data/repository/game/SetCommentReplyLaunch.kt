/*
 * Runs the reply request on the IO dispatcher and hands its result to the callback on Main, so the
 * callback's methods run on the main thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setCommentReplyLaunch(callback: OnCallback<String>, map: TreeMap<String, Any?>) {
    try {
        val resp = withContext(Dispatchers.IO) { setCommentReplyParse(map) }
        withContext(Dispatchers.Main) { deliverCommentReply(resp, callback) }
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}
