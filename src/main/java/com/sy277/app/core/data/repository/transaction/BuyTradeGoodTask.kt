/*
 * Sends the request map through JPApiHelper on the IO dispatcher, then hands the response to
 * BuyTradeGoodDelivery on the Main dispatcher, so callbacks run on the main thread. Exceptions
 * from either step are reported through onFailure.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the buy-trade-good request off the main thread and delivers its result on the main thread.
 */
class BuyTradeGoodTask(
    private val cb: OnCallback<String>,
    private val map: TreeMap<String, Any?>
) {
    suspend fun execute() {
        try {
            val resp = withContext(Dispatchers.IO) {
                JPApiHelper.apiCallWithSerialization<String?>(map)
            }

            withContext(Dispatchers.Main) {
                BuyTradeGoodDelivery(
                    resp,
                    cb
                ).deliver()
            }

        } catch (e: Exception) {

            // Runs on the caller's dispatcher, not necessarily Main, and onAfter is not called on
            // this path.
            cb.onFailure(e.localizedMessage)

        }
    }
}
