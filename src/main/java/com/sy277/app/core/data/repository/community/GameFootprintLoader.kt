/*
 * Runs the fetch on the IO dispatcher, then delivers its result on the Main dispatcher, so
 * success, failure and onAfter reach the callback on the main thread.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameFootprintLoader(
    private val cb: OnCallback<List<GameInfoVo>>,
    private val map: TreeMap<String, Any>
) {
    suspend fun load() {
        try {
            // 1. 异步获取数据
            val rr = withContext(Dispatchers.IO) { 
                GameFootprintFetch(map).fetch() 
            }
            
            // 2. 结果分发
            withContext(Dispatchers.Main) {
                GameFootprintDelivery(rr, cb).deliver()
            }
        } catch (e: Exception) {
            // Reached only by exceptions thrown out of fetch or delivery; this call runs on the
            // caller's dispatcher and is not followed by onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
