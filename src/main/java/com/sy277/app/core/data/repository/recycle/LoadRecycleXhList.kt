/*
 * Fetches on the IO dispatcher, then delivers on Main, so callback methods run on the main thread.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecycleRepository.loadRecycleXhList(
    cb: OnCallback<Any?>,
    map: TreeMap<String, Any>
) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchRecycleXhList(map)
        }
        withContext(Dispatchers.Main) {
            deliverRecycleXhList(resp, cb)
        }
    } catch (e: Exception) {
        // Unlike the deliver path, this path does not call onAfter.
        cb.onFailure(e.localizedMessage)
    }
}
