/*
 * Reports a rebate-apply result: rr.data goes to onSuccess when state is exactly "ok", otherwise
 * rr.msg goes to onFailure.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateCommitData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 返利申请结果回调封装
 */
internal class RebateApplyCallback(
    private val rr: RR<RebateCommitData?>,
    private val cb: OnCallback<Any?>
) {

    fun deliver() {
        if (rr.state == "ok") {
            cb.onSuccess(rr.data)
        } else {
            cb.onFailure(rr.msg)
        }
        // onAfter runs after either branch.
        cb.onAfter()
    }
}
