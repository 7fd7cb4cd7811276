/*
 * Passes data to onSuccess only when state is "ok", else the message to onFailure; onAfter runs in
 * both cases.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverDynamicGameMessages(
    rr: RR<List<MessageInfoKt>>,
    cb: OnCallback<List<MessageInfoKt>>
) {
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        cb.onFailure(rr.msg)
    }
    cb.onAfter()
}
