/*
 * Runs parseUserCommentResponse on the IO dispatcher, then switches to Main to hand the result to
 * deliverUserCommentResult.
 */
package com.sy277.app.core.data.repository.community.comment

import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * IO 取网，主线程向 [OnCallback] 投递；异常统一 [OnCallback.onFailure]。
 */
internal suspend fun launchUserCommentRequest(
    cb: OnCallback<UserCommentData>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) { parseUserCommentResponse(map) }
        withContext(Dispatchers.Main) {
            deliverUserCommentResult(rr, cb)
        }
    } catch (e: Exception) {
        // Any exception lands here, including one thrown by the callbacks on Main; onFailure then
        // runs on the caller's context, and no onAfter follows.
        cb.onFailure(e.localizedMessage)
    }
}
