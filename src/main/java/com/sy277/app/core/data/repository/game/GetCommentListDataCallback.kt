/*
 * Routes a finished response to the callback's success or failure handler according to its state.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverCommentList(
    rr: RR<List<CommentInfoData>>,
    callback: OnCallback<List<CommentInfoData>>
) {
    if (rr.state == "ok") {
        callback.onSuccess(rr.data)
    } else {
        callback.onFailure(rr.msg)
    }
    // Runs after either branch, so it follows whichever handler was called.
    callback.onAfter()
}
