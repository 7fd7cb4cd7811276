/*
 * Hands a parsed response to the callback, with the data when state is "ok" and the message
 * otherwise, then calls onAfter in both cases.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverUserCanAnswerResult(resp: RR<UserQaCanAnswerInfoData?>, callback: OnCallback<UserQaCanAnswerInfoData>) {
    if (resp.state == "ok") callback.onSuccess(resp.data) else callback.onFailure(resp.msg)
    callback.onAfter()
}
