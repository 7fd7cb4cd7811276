/*
 * Runs CancelTradeGoodsRequest on the IO dispatcher, then passes its RR to
 * CancelTradeGoodsDelivery on Main. Because the request turns its own failures into "err"
 * responses, the catch sees only exceptions that escape those handlers or are thrown during
 * delivery.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the cancel-trade-goods request off the main thread and delivers its result on the main thread.
 */
class CancelTradeGoodsTask(
    private val cb: OnCallback<String>,
    private val map: TreeMap<String, Any?>
) {
    suspend fun execute() {
        try {
            val resp = withContext(Dispatchers.IO) {
                CancelTradeGoodsRequest(
                    map = map
                ).execute()
            }

            withContext(Dispatchers.Main) {

                CancelTradeGoodsDelivery(
                    resp,
                    cb
                ).deliver()

            }

        } catch (e: Exception) {

            // Called on the current dispatcher, and onAfter is skipped here.
            cb.onFailure(e.localizedMessage)

        }
    }
}
