/*
 * Fetches on the IO dispatcher and delivers on Main; any exception from either step goes to
 * onFailure, and onAfter is then skipped.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun payDoLaunch(cb: OnCallback<PayInfoData>, map: TreeMap<String, Any?>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            payDoFetchAndParse(map)
        }
        withContext(Dispatchers.Main) {
            payDoDeliverResult(resp, cb)
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
