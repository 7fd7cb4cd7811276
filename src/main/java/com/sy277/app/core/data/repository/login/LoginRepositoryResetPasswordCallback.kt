/*
 * Turns a parsed response into callback calls, and only state "ok" counts as success.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverResetLoginPassword(resp: RR<String?>, cb: OnCallback<String?>) {
    if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
    // onAfter runs after either outcome.
    cb.onAfter()
}
