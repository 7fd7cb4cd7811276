/*
 * Sends a parsed response to the callback: its data when state is ok, otherwise its message.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import com.sy277.v21.data.VideoDataBean

internal fun deliverVideoList(resp: RR<VideoDataBean>, callback: OnCallback<VideoDataBean>) {
    if (resp.state == "ok") {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    // Runs after either outcome, so callers can finish in both cases.
    callback.onAfter()
}
