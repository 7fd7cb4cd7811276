/*
 * Runs the request on the IO dispatcher, then hands its result to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun xhRecycleRansomLaunch(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            xhRecycleRansomRequest(map)
        }
        withContext(Dispatchers.Main) {
            xhRecycleRansomCallback(rr, cb)
        }
    } catch (e: Exception) {
        // This path calls only onFailure, not onAfter, and runs in the caller's context.
        cb.onFailure(e.localizedMessage)
    }
}
