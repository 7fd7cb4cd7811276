/*
 * Runs the request on the IO dispatcher and hands the RR to deliverRecallRebateResult. Exceptions
 * thrown along the way go to onFailure on the caller's thread, with no onAfter call after it.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收回返利申请：IO 线程请求，主线程通过 [deliverRecallRebateResult] 回调结果，异常时回调 onFailure。
 */
internal suspend fun RebateRepository.runRecallRebateApply(
    cb: OnCallback<RebateRevokeItem>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) { requestRecallRebateApply(map) }
        deliverRecallRebateResult(rr, cb)
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
