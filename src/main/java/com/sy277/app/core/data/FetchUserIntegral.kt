/*
 * Runs the integral request on the IO dispatcher, then delivers its response to the callback on
 * the Main dispatcher.
 */
package com.sy277.app.core.data

import com.sy277.app.core.data.model.community.UserIntegralDataKt
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchUserIntegral(map: TreeMap<String, String>, cb: OnCallback<UserIntegralDataKt>) {
    try {
        val resp = withContext(Dispatchers.IO) { UserIntegralRequest(map) }
        withContext(Dispatchers.Main) { deliverIntegralResult(resp, cb) }
    } catch (e: Exception) {
        // An exception from the request or its delivery ends here, with its localized message
        // passed to onFailure.
        cb.onFailure(e.localizedMessage)
    }
}
