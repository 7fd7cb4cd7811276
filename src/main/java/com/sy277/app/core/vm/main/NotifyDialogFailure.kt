/*
 * Passes the msg of an RR<PopDataKt?> response to the callback's onFailure, visible only inside
 * this file.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.PopDataKt
import com.sy277.response.api.RR

private fun notifyDialogFailure(callback: OnCallback<PopDataKt>, rr: RR<PopDataKt?>) {
    callback.onFailure(rr.msg)
}
