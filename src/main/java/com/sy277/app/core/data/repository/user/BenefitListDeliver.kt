/*
 * Hands a fetched result to the callback: state "ok" sends the data to onSuccess, and any other
 * state sends the message to onFailure.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import com.sy277.v30.welfare.WelfareListBean

fun benefitListDeliver(
    resp: RR<WelfareListBean?>,
    callback: OnCallback<WelfareListBean?>,
) {
    if (resp.state == "ok") {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    // onAfter runs after either branch.
    callback.onAfter()
}
