/*
 * Runs the mall request and parsing on the IO dispatcher, then delivers the result to the callback
 * on Main.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.community.integral.IntegralMallListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadIntegralMall(cb: OnCallback<IntegralMallListData>, map: TreeMap<String, Any?>) {
    try {
        val resp = withContext(Dispatchers.IO) { parseIntegralMall(map) }
        withContext(Dispatchers.Main) { deliverIntegralMall(resp, cb) }
    } catch (e: Exception) {
        // An exception thrown by either step reaches onFailure directly, and onAfter is skipped on
        // this path.
        cb.onFailure(e.localizedMessage)
    }
}
