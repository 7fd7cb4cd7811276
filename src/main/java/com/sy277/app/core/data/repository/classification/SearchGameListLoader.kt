/*
 * Runs a game search in two steps: request and parse on the IO dispatcher, then hand the RR to the
 * callback on Main.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 搜索游戏
 */
suspend fun loadSearchGameList(
    cb: OnCallback<List<GameInfoVo>>,
    map: TreeMap<String, Any?>
) {
    // An exception thrown from either step goes straight to onFailure on the calling context, and
    // onAfter is not called.
    try {
        // 1. 请求数据
        val rr = withContext(Dispatchers.IO) { parseSearchGameList(map) }
        // 2. 分发数据
        withContext(Dispatchers.Main) { deliverSearchGameList(rr, cb) }
    } catch (e: Exception) {
        // 3. 处理异常
        cb.onFailure(e.localizedMessage)
    }
}
