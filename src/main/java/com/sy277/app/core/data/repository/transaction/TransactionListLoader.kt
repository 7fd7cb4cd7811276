/*
 * Runs the list request on the IO dispatcher, then switches to the Main dispatcher so
 * TransactionListCallback delivers the result there.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionListLoader(
    private val callback: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>
) {
    suspend fun load() {
        try {
            val resp = withContext(Dispatchers.IO) {
                TransactionListRequest(map).request()
            }
            withContext(Dispatchers.Main) {
                TransactionListCallback(resp, callback).deliver()
            }
        } catch (e: Exception) {
            // The catch sits outside both withContext blocks, so it runs on the caller's context,
            // and onAfter is not called on this path.
            callback.onFailure(e.localizedMessage)
        }
    }
}
