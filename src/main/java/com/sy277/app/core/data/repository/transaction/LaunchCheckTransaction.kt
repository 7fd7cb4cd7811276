/*
 * Fetches on the IO dispatcher and delivers to the callback on Main; anything thrown goes to
 * onFailure, skipping onAfter.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchCheckTransaction(map: TreeMap<String, Any>, cb: OnCallback<Any?>) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchCheckTransaction(map) }
        withContext(Dispatchers.Main) { deliverCheckTransaction(rr, cb) }
    } catch (e: Exception) { cb.onFailure(e.localizedMessage) }
}
