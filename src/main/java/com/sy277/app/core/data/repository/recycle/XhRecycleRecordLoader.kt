/*
 * Runs the fetch on the IO dispatcher, then delivers its result to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object XhRecycleRecordLoader {
    suspend fun load(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {
        try {
            val resp = withContext(Dispatchers.IO) {
                XhRecycleRecordFetcher.fetch(map)
            }
            withContext(Dispatchers.Main) {
                XhRecycleRecordDeliverer.deliver(resp, cb)
            }
        } catch (e: Exception) {
            // This runs on the caller's dispatcher rather than Main, and onAfter is not called on
            // this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
