package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import kotlinx.coroutines.CoroutineScope

class MainViewModelGetKefuMessageDataInlinedLaunchWithParser12(
    private val resp: RR<*>,
    private val cb: OnCallback<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than exactly "ok" goes to onFailure. onAfter runs after either branch.
        val isOk = resp.state == "ok"
        val callback = cb
        if (isOk) {
            callback.onSuccess(resp.data)
        } else {
            callback.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
