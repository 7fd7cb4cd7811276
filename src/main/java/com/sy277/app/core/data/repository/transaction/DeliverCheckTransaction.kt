/*
 * Sends the response's data to onSuccess when state is "ok", its msg to onFailure otherwise, then
 * always calls onAfter.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverCheckTransaction(resp: RR<String?>, cb: OnCallback<Any?>) {
    if (resp.state == "ok") cb.onSuccess(resp.data)
    else cb.onFailure(resp.msg)
    cb.onAfter()
}
