/*
 * Runs the fetch on the IO dispatcher, then delivers its result to the callback on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.v21.data.ExtendData
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadExtendData(cb: OnCallback<ExtendData>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchExtendData(map)
        }
        withContext(Dispatchers.Main) {
            deliverExtendData(resp, cb)
        }
    } catch (e: Exception) {
        // Reached when a callback method throws during delivery, in which case onAfter is skipped.
        cb.onFailure(e.localizedMessage)
    }
}
