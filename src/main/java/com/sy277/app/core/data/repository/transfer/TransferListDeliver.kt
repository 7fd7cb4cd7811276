/*
 * Passes a parsed RR to the callback: state "ok" calls onSuccess with its data, and any other
 * state calls onFailure with its msg.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.data.model.transfer.TransferRecordListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 分发层：将解析出的 [RR] 按 success / fail 回调给调用方。
 */
internal fun deliverTransferList(
    resp: RR<List<TransferRecordListData>?>,
    cb: OnCallback<Any?>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after either branch.
    cb.onAfter()
}
