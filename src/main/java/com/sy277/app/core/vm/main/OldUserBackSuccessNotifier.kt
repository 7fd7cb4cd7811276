/*
 * Reports a successful old-user return reply by passing only its data payload to the callback's
 * onSuccess.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.OldUserBackDataKt
import com.sy277.response.api.RR

internal class OldUserBackSuccessNotifier(
    private val cb: OnCallback<OldUserBackDataKt>,
    private val rr: RR<OldUserBackDataKt>,
) {
    fun deliver() {
        cb.onSuccess(rr.data)
    }
}
