package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GameXhLaunchBlock(private val cb: OnCallback<Any?>, private val map: TreeMap<String, Any?>) {

    suspend fun run() {
        try {
            // 1. 执行解析 (包含网络和IO，运行在 IO 线程)
            val rr = GameXhParseBlock(map).run()

            // 2. 切回主线程执行回调
            withContext(Dispatchers.Main) {
                GameXhDeliverBlock(rr, cb).run()
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by the callbacks on Main. onAfter is not called
            // on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
