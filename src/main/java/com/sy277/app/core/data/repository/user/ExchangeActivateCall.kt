/*
 * Runs exchangeActivateFetch on the IO dispatcher and passes its response to
 * exchangeActivateCallback on the main thread; an exception from either step is reported through
 * onFailure with its localized message.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sy277.app1.model.exchange.ExchangeDataVo

suspend fun UserRepository.exchangeActivateCall(callback: OnCallback<List<ExchangeDataVo>?>, map: TreeMap<String, Any?>) {
    try {
        val apiResponse = withContext(Dispatchers.IO) { exchangeActivateFetch(map) }
        withContext(Dispatchers.Main) { exchangeActivateCallback(apiResponse, callback) }
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}
