/*
 * Routes a parsed response to the callback according to its state.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.me.ExtendsDataVo
import com.sy277.response.api.RR

internal fun deliverExtendsInfo(
    resp: RR<ExtendsDataVo?>,
    callback: OnCallback<ExtendsDataVo?>,
) {
    if (resp.state == "ok") {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    // onAfter follows both success and failure.
    callback.onAfter()
}
