/*
 * Runs the request on the IO dispatcher, then delivers the result to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.model.kefu.KefuInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 客服信息：后台请求（IO）+ 在 Main 解析投递。
 */
suspend fun loadKefuInfo(cb: OnCallback<KefuInfoData>, map: TreeMap<*, *>) {
    try {
        val resp = withContext(Dispatchers.IO) { requestKefuInfo(map) }
        withContext(Dispatchers.Main) {
            deliverKefuInfo(resp, cb)
        }
    } catch (e: Exception) {
        // Exceptions from either step go straight to onFailure, so onAfter is not called on this
        // path.
        cb.onFailure(e.localizedMessage)
    }
}
