/*
 * Reports a failed new-user coupon reply by passing only its message, not its data, to the
 * callback's onFailure.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal class NewUserCouponFailureNotifier(
    private val cb: OnCallback<NewUserCouponDataKt>,
    private val rr: RR<NewUserCouponDataKt>,
) {
    fun deliver() {
        cb.onFailure(rr.msg)
    }
}
