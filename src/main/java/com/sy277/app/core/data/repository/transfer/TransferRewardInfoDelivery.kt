/*
 * Passes a fetched reward-info response to the callback: onSuccess with the data when state is
 * "ok", onFailure with msg otherwise, then onAfter in either case.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.data.model.transfer.TransferActionData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverTransferRewardInfo(resp: RR<TransferActionData?>, cb: OnCallback<Any?>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
