/*
 * Sends a finished response to the callback: state "ok" passes data to onSuccess, any other state
 * passes msg to onFailure, and onAfter then runs either way.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class RebateRevokeRemarkCallback(
    private val resp: RR<List<RebateRevokeItem>>,
    private val cb: OnCallback<List<RebateRevokeItem>>,
) {
    operator fun invoke() {
        if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
        cb.onAfter()
    }
}
