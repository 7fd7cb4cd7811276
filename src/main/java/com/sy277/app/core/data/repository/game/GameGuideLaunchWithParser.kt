/*
 * Runs the request and parsing on the IO dispatcher, then delivers the result on Main so the
 * callbacks run on the main thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 游戏指引启动——宿主编排
 * 职责：通过 IO→Main 线程切换执行解析器并派发结果。
 */
internal suspend fun gameGuideLaunchWithParser(
    cb: OnCallback<GameGuideDataVo>,
    params: TreeMap<String, Any>
) {
    try {
        val parsed = withContext(Dispatchers.IO) {
            gameGuideParseBlock(params)
        }

        withContext(Dispatchers.Main) {
            gameGuideDeliver(parsed, cb)
        }

    } catch (e: Exception) {
        // Exceptions from either stage reach onFailure with their localized message.
        cb.onFailure(e.localizedMessage)
    }
}
