package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchActiveVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 获取搜索活动列表
 *
 * 在 withContext(Dispatchers.IO) 中发起请求并解析响应，
 * 再在 withContext(Dispatchers.Main) 中回调 UI。
 *
 * @param map 请求参数（TreeMap 保证参数顺序）
 * @param cb  回调接口（主线程执行）
 */
suspend fun fetchSearchActiveList(
    map: TreeMap<String, Any>,
    cb: OnCallback<List<SearchActiveVo>>
) {
    // A throw from parsing or delivery reaches only onFailure, so onAfter is not called in that
    // case.
    try {
        val resp = withContext(Dispatchers.IO) {
            // Network and parse problems come back as an "err" result instead of being thrown.
            parseSearchActiveResponse(map)
        }
        // 按 state 分发到回调（在主线程执行）
        withContext(Dispatchers.Main) {
            deliverSearchActiveResponse(resp, cb)
        }
    } catch (e: Exception) {
        // 任何异常（包括协程取消）都作为失败回调
        cb.onFailure(e.localizedMessage)
    }
}
