/*
 * Fetches on the IO dispatcher, then delivers on the main dispatcher, so callback methods normally
 * run on the main thread.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecommendDataLaunch(
    private val callback: OnCallback<RecommendDataVo1?>,
    private val map: TreeMap<*, *>,
) {
    suspend operator fun invoke() {
        try {
            val resp = withContext(Dispatchers.IO) { RecommendDataRequest(map).fetch() }
            withContext(Dispatchers.Main) { RecommendDataDelivery(resp, callback).deliver() }
        } catch (e: Exception) {
            // Reached when fetch or delivery throws; onAfter is skipped on this path.
            callback.onFailure(e.localizedMessage)
        }
    }
}
