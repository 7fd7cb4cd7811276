/*
 * Runs the card-info request and parsing on the IO dispatcher, then delivers the result to the
 * callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.game.GetCardInfoBean
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCardInfo(cb: OnCallback<GetCardInfoBean>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) { parseCardInfo(map) }
        withContext(Dispatchers.Main) { deliverCardInfo(rr, cb) }
    } catch (e: Exception) {
        // Exceptions from either step are reported as their message through onFailure.
        cb.onFailure(e.localizedMessage)
    }
}
