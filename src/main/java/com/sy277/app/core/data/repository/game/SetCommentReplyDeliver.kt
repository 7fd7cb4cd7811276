/*
 * Routes a parsed reply result to the callback: data when state is "ok", the message otherwise,
 * then onAfter in either case.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverCommentReply(resp: RR<String?>, callback: OnCallback<String>) {
    if (resp.state == "ok") {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    callback.onAfter()
}
