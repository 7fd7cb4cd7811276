/*
 * Hands a rebate-history result to the callback: onSuccess with its data when state is "ok",
 * otherwise onFailure with its msg.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateServerItem
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/** 投递主线程：成功回调列表，否则失败，最后 [OnCallback.onAfter]。 */
internal fun deliverRebateHistory(resp: RR<List<RebateServerItem>?>, cb: OnCallback<Any?>) {
    if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
    cb.onAfter()
}
