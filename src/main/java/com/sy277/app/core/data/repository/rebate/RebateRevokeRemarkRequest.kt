/*
 * Runs the fetch on the IO dispatcher, then switches to Main to pass the result to the callback,
 * so callers only need to launch it from a coroutine.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 触发层：IO 线程执行 Fetch，Main 线程回调。
 */
class RebateRevokeRemarkRequest(
    private val cb: OnCallback<List<RebateRevokeItem>>,
    private val map: TreeMap<String, Any?>,
) {
    suspend operator fun invoke() {
        try {
            val resp = withContext(Dispatchers.IO) {
                RebateRevokeRemarkFetch(map).invoke()
            }
            withContext(Dispatchers.Main) {
                RebateRevokeRemarkCallback(resp, cb).invoke()
            }
        } catch (e: Exception) {
            // This runs only for exceptions thrown outside the fetch's own handling or by the
            // callback, on the caller's context, and it does not call onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
