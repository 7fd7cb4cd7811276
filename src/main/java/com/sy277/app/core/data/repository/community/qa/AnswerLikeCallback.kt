package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/** Delivers the answer-like response to [cb]; called on the main dispatcher. */
internal suspend fun deliverAnswerLike(
    resp: RR<String?>,
    cb: OnCallback<String>,
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after success and failure alike, so per-request cleanup belongs here.
    cb.onAfter()
}
