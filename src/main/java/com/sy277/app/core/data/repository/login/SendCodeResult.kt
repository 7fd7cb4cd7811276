/*
 * Sends a response to onSuccess with its possibly null data when state is "ok", otherwise to
 * onFailure with msg, then always calls onAfter.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/** 按响应状态回调成功/失败，并统一触发结束回调。 */
internal fun notifySendCodeResult(
    resp: RR<VerificationCodeData?>,
    cb: OnCallback<VerificationCodeData?>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
