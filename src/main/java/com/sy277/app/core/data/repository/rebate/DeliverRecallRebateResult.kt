/*
 * On the main thread, passes the response data to onSuccess when state is "ok", or else its
 * message to onFailure, and then calls onAfter either way.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deliverRecallRebateResult(
    resp: RR<RebateRevokeItem?>,
    cb: OnCallback<RebateRevokeItem>
) {
    withContext(Dispatchers.Main) {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
