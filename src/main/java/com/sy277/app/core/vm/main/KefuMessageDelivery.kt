/*
 * Hands a finished RR to an OnCallback: state "ok" sends data to onSuccess, any other state sends
 * msg to onFailure.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import kotlinx.coroutines.CoroutineScope

class KefuMessageDelivery(
    private val resp: RR<*>,
    private val cb: OnCallback<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // Runs after either branch.
        cb.onAfter()
    }
}
