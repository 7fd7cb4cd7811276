/*
 * Loads payment data by running the parser on the IO dispatcher, then delivering its result to the
 * callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付数据加载器
 */
class PayDataLoader(private val cb: OnCallback<Any?>, private val map: TreeMap<String, Any?>) {

    /**
     * 加载支付数据
     */
    suspend fun load() {
        try {
            val rr = withContext(Dispatchers.IO) {
                PayDataParser(map).parse()
            }
            // If anything in this try throws, the catch below calls onFailure only, without
            // onAfter, on the caller's dispatcher.
            withContext(Dispatchers.Main) {
                PayDataCallback(rr, cb).deliver()
            }
        } catch (e: Exception) {
            // 兜底异常捕获，统一转发到 onFailure
            cb.onFailure(e.localizedMessage)
        }
    }
}
