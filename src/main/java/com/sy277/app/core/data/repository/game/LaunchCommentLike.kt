/*
 * Runs the fetch on the IO dispatcher within the given scope, then delivers the result on the main
 * thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 评论点赞调用流程
 */
fun launchCommentLike(scope: CoroutineScope, map: TreeMap<String, Any?>, cb: OnCallback<String>) {
    scope.launch {
        try {
            val resp = withContext(Dispatchers.IO) { fetchCommentLike(map) }
            withContext(Dispatchers.Main) { deliverCommentLike(resp, cb) }
        } catch (e: Exception) {
            // Runs on the scope's own dispatcher, and onAfter is skipped on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
