/*
 * Runs the request and parsing on the IO dispatcher, then delivers the result to the callback on
 * the Main dispatcher.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

import java.util.TreeMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 云游戏列表 —— 调度（解析在 IO 线程的 parseCloudGameList，投递在主线程的 deliverCloudGameList）。
 */
internal suspend fun loadCloudGameList(cb: OnCallback<List<GameInfoVo>?>, map: TreeMap<String, Any>) {
    try {
        val workingResponse: RR<List<GameInfoVo>?> =
            withContext(Dispatchers.IO) { parseCloudGameList(map) }
        withContext(Dispatchers.Main) { deliverCloudGameList(workingResponse, cb) }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting it as a failure.
        throw e
    } catch (e: Exception) {
        // Other exceptions reach onFailure on the caller's dispatcher, and onAfter is not called
        // on this path.
        cb.onFailure(e.localizedMessage)
    }
}
