/*
 * Reports a successful new-user coupon reply by passing only its data payload to the callback's
 * onSuccess.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal class NewUserCouponSuccessNotifier(
    private val cb: OnCallback<NewUserCouponDataKt>,
    private val rr: RR<NewUserCouponDataKt>,
) {
    fun deliver() {
        cb.onSuccess(rr.data)
    }
}
