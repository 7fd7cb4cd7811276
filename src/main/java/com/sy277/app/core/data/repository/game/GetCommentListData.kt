/*
 * Fetches the comment list on the IO dispatcher, then hands the result to the callback on the main
 * thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

suspend fun getCommentListData(callback: OnCallback<List<CommentInfoData>>, map: TreeMap<String, Any?>) {
    try {
        val resp = withContext(Dispatchers.IO) { fetchCommentList(map) }
        withContext(Dispatchers.Main) { deliverCommentList(resp, callback) }
    } catch (e: Exception) {
        // Runs in the caller's context when fetching or delivery throws, so not necessarily on
        // Main.
        callback.onFailure(e.localizedMessage)
    }
}
