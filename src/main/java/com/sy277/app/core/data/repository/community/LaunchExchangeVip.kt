/*
 * Runs the exchange request on the IO dispatcher and delivers its result through the callback on
 * the Main dispatcher.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchExchangeVip(
    callBack: OnCallback<String>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) {
            fetchExchangeVipResponse(map)
        }
        withContext(Dispatchers.Main) {
            notifyExchangeVipResult(rr, callBack)
        }
    } catch (t: Exception) {
        // This path calls onFailure without onAfter, which is called only inside
        // notifyExchangeVipResult.
        callBack.onFailure(t.getLocalizedMessage())
    }
}
