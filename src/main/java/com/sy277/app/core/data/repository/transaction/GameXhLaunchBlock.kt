/*
 * Runs the parse step and hands its result to the callback on the main dispatcher. If the parse
 * step throws, the exception's message is reported directly and no result is delivered.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameXhLaunchBlock(private val cb: OnCallback<Any?>, private val map: TreeMap<String, Any?>) {

    suspend fun run() {
        val rr = try {
            // 1. 执行解析 (包含网络和IO，运行在 IO 线程)
            GameXhParseBlock(map).run()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine stops instead of reporting a failure.
            throw e
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
            return
        }

        // 2. 切回主线程执行回调
        withContext(Dispatchers.Main) {
            GameXhDeliverBlock(rr, cb).run()
        }
    }
}
