/*
 * Exposes coupon listing and claiming to the UI by forwarding each request to a CouponRepository,
 * which init creates only when the base class left mRepository null; results reach the caller
 * through its OnCallback.
 */
package com.sy277.app.core.vm.coupon

import android.app.Application

import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.data.repository.coupon.CouponRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class CouponViewModel(application: Application) :
    BaseViewModel<CouponRepository>(application) {
    init {
        if (mRepository == null) {
            mRepository = CouponRepository()
        }
    }


    /**
     * 获取优惠券列表
     */
    fun getCouponData(cb: OnCallback<CouponListData>) {
        mRepository?.getCouponList(cb)
    }

    /**
     * 领取优惠券
     */
    fun getCoupon(couponId: String, cb: OnCallback<String>) {
        // If mRepository is null, nothing is sent and cb is never invoked.
        mRepository?.getCoupon(couponId, cb)
    }

}
