/*
 * Runs the answer-like request on the IO dispatcher, then passes its RR result to the callback on
 * the main dispatcher; an exception thrown by either step is reported through onFailure instead.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/** Orchestrate [answerLikeRequest] on IO and [deliverAnswerLike] on Main. */
internal suspend fun answerLikeLaunch(
    cb: OnCallback<String>,
    map: TreeMap<String, Any?>,
) {
    try {
        val resp = withContext(Dispatchers.IO) { answerLikeRequest(map) }
        withContext(Dispatchers.Main) { deliverAnswerLike(resp, cb) }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
