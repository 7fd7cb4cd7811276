/*
 * Sends a parsed response to the callback, using onSuccess with its data only when state is "ok"
 * and onFailure with its message otherwise.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 将解析后的结果分发给回调.
 *
 * @param rr 解析后的响应
 * @param callback 异步回调
 */
suspend fun deliverRebateListResult(
    rr: RR<List<RebateInfoData>?>,
    callback: OnCallback<List<RebateInfoData>>,
) {
    if (rr.state == "ok") {
        callback.onSuccess(rr.data)
    } else {
        callback.onFailure(rr.msg)
    }
    // Runs after either branch, so onAfter follows every delivered result.
    callback.onAfter()
}
