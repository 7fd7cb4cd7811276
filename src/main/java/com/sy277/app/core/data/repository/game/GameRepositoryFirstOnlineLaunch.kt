/*
 * Launches a coroutine in the caller's scope that runs the request on the IO dispatcher, then
 * delivers the result on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TreeMap

/** 启动协程发起请求，分发回调，处理异常 */
fun CoroutineScope.launchFirstOnline(
    cb: OnCallback<List<GameFirstGroupVo>>,
    map: TreeMap<String, Any>,
) = launch {
    try {
        val resp = withContext(Dispatchers.IO) {
            firstOnlineRequest(map)
        }

        withContext(Dispatchers.Main) {
            deliverFirstOnline(resp, cb)
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being reported as a
        // failure.
        throw e
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
