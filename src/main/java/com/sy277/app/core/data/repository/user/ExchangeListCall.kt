/*
 * Loads the exchange item list: exchangeListFetch builds an RR envelope on the IO dispatcher, then
 * exchangeListCallback delivers it on the main thread. An exception from either step goes to
 * onFailure with its localized message.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.response.api.RR
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.exchangeListCall(
    callback: OnCallback<List<ExchangeItemDataVo>?>,
    map: TreeMap<String, Any?>
) {
    try {
        val apiResponse: RR<List<ExchangeItemDataVo>> =
            withContext(Dispatchers.IO) { exchangeListFetch(map) }

        withContext(Dispatchers.Main) { exchangeListCallback(apiResponse, callback) }
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}
