/*
 * Reports a failed old-user return reply by passing only its message to the callback's onFailure.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.OldUserBackDataKt
import com.sy277.response.api.RR

internal class OldUserBackFailureNotifier(
    private val cb: OnCallback<OldUserBackDataKt>,
    private val rr: RR<OldUserBackDataKt>,
) {
    fun deliver() {
        cb.onFailure(rr.msg)
    }
}
