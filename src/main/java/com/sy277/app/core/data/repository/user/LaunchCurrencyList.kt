/*
 * Runs the currency-list request by parsing on the IO dispatcher, then delivering the result to
 * the callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sy277.app.core.data.model.user.CurrencyDataKt

suspend fun UserRepository.launchCurrencyList(cb: OnCallback<List<CurrencyDataKt>?>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) { parseCurrencyResponse(map) }
        withContext(Dispatchers.Main) { deliverCurrencyResponse(rr, cb) }
    } catch (e: Exception) {
        // An exception here reports only onFailure, so onAfter is not called on this path.
        val errMsg = e.localizedMessage
        cb.onFailure(errMsg)
    }
}
