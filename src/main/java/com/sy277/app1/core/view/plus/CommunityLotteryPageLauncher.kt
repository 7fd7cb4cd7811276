/*
 * Fetches on the IO dispatcher, then delivers on Main; an exception from either step, including
 * one thrown by the callback, goes to cb.onFailure.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.LotteryPageDataVo
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchCommunityLotteryPage(
    cb: OnCallback<LotteryPageDataVo>,
    map: TreeMap<String, Any?>
) {
    try {
        val r = withContext(Dispatchers.IO) {
            fetchCommunityLotteryPage(map)
        }
        withContext(Dispatchers.Main) {
            deliverCommunityLotteryPage(r, cb)
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
