/*
 * Runs the request and parsing on the IO dispatcher, then switches to the Main dispatcher to hand
 * the result to the callback.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchUserCanAnswerRequest(callback: OnCallback<UserQaCanAnswerInfoData>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            parseUserCanAnswerResponse(map)
        }
        withContext(Dispatchers.Main) {
            deliverUserCanAnswerResult(rr, callback)
        }
    } catch (e: Exception) {
        // An exception from either step lands here, and the callback then gets only onFailure with
        // the exception's localized message.
        callback.onFailure(e.localizedMessage)
    }
}
