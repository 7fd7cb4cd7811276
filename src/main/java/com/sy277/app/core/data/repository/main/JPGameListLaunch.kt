/*
 * Parses on the IO dispatcher, then delivers to the callback on Main.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.JPYXGameData

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 协程中拉取列表，再在 Main 上调用回调。
 */
internal suspend fun launchJPGameList(map: TreeMap<*, *>, cb: OnCallback<JPYXGameData?>) {
    try {
        val rr = withContext(Dispatchers.IO) { parseJPGameList(map) }
        withContext(Dispatchers.Main) { deliverJPGameList(rr, cb) }
    } catch (e: Exception) {
        // Any exception from the IO or Main step ends here, and onAfter is then not called.
        cb.onFailure(e.localizedMessage)
    }
}
