/*
 * Maps a parsed RR onto the callback: onSuccess with the data when state is "ok", otherwise
 * onFailure with msg.
 */
package com.sy277.app.core.data.repository.community.comment

import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 将 [parseUserCommentResponse] 的结果投递到 [OnCallback]。
 */
internal fun deliverUserCommentResult(
    resp: RR<UserCommentData?>,
    cb: OnCallback<UserCommentData>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // onAfter runs after either branch.
    cb.onAfter()
}
