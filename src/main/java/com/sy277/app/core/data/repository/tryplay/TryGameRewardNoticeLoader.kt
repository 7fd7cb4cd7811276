/*
 * Runs the request on the IO dispatcher, then hands its result to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 试玩奖励通知数据加载协调器
 * 顶层入口类只负责子任务的组装与调度：IO 线程请求，主线程回调
 */
class TryGameRewardNoticeLoader(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>
) {
    suspend fun load() {
        // An exception escaping either step ends in onFailure with its message, and onAfter is not
        // called.
        try {
            val rr = withContext(Dispatchers.IO) { TryGameRewardNoticeRequest(map).fetch() }
            withContext(Dispatchers.Main) { TryGameRewardNoticeDeliver(rr, cb).deliver() }
        } catch (e: Exception) { cb.onFailure(e.localizedMessage) }
    }
}
