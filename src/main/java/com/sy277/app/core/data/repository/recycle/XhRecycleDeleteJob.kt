/*
 * Runs the delete fetch on the IO dispatcher, then hands its result to the callback on the main
 * dispatcher; an exception from either step goes to onFailure in the calling context.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun xhRecycleDeleteJob(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {

    try {
        val resp = withContext(Dispatchers.IO) {
            xhRecycleDeleteFetch(
                map
            )
        }
        withContext(Dispatchers.Main) {
            xhRecycleDeleteCallback(resp, cb)
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }

}
