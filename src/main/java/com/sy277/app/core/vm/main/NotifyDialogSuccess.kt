/*
 * Hands the data of an RR<PopDataKt?> response, which may be null, straight to the callback's
 * onSuccess.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.PopDataKt
import com.sy277.response.api.RR

private fun notifyDialogSuccess(callback: OnCallback<PopDataKt>, rr: RR<PopDataKt?>) {
    callback.onSuccess(rr.data)
}
