/*
 * Runs the try-play reward request: it fetches and parses on the IO dispatcher, then hands the
 * result to the callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 试玩奖励领取：在 IO 线程请求并解析，在主线程交付回调；异常回调 onFailure。
 */
internal suspend fun launchTryGameReward(callback: OnCallback<Any?>, map: TreeMap<String, Any?>) {
    try {
        val response = withContext(Dispatchers.IO) { fetchTryGameReward(map) }  // network+parse on IO
        withContext(Dispatchers.Main) { deliverTryGameReward(response, callback) }
    } catch (e: Exception) {
        // Exceptions not handled inside fetchTryGameReward, including any thrown by the callback
        // itself, end here, and onAfter is then skipped.
        callback.onFailure(e.localizedMessage)
    }
}
