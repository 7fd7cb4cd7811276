/*
 * Runs the fetch on the IO dispatcher, then switches to Main for delivery, so callback methods are
 * invoked on the main thread.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TradeGoodDetailLaunch(
    private val cb: OnCallback<TradeGoodDetailInfoData?>,
    private val map: TreeMap<String, Any>
) {
    suspend operator fun invoke() {
        try {
            val r = withContext(Dispatchers.IO) { TradeGoodDetailFetch(map).invoke() }
            withContext(Dispatchers.Main) { TradeGoodDetailDeliver(r, cb).invoke() }
        } catch (e: Exception) {
            // Exceptions from either context switch or from delivery end up here; onFailure then
            // runs on the caller's context and onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
