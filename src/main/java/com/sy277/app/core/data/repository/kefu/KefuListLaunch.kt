/*
 * Runs the fetch on the IO dispatcher, then hands the result to the callback on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.model.kefu.KefuPersionListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun kefuListLaunch(
    callback: OnCallback<List<KefuPersionListData>>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) { kefuListFetch(map) }
        withContext(Dispatchers.Main) { kefuListDeliver(rr, callback) }
    } catch (cause: Exception) {
        // An exception from either step reaches only onFailure, so onAfter is not called on this
        // path.
        callback.onFailure(cause.localizedMessage)
    }
}
