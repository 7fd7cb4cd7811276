/*
 * Passes a parsed rebate-record response to the callback: data when state is "ok", the message
 * otherwise.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateRecordItem
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverRebateRecordList(
    resp: RR<List<RebateRecordItem>?>,
    cb: OnCallback<Any?>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // onAfter runs after success and failure alike.
    cb.onAfter()
}
