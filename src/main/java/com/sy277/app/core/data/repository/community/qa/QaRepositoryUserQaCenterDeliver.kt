/*
 * Hands a finished response to the callback: success with its data only when state is "ok",
 * failure with its message otherwise, then onAfter either way.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverUserQaCenterData(resp: RR<UserQaCenterData?>, cb: OnCallback<UserQaCenterData?>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
