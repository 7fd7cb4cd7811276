/*
 * Forwards a user's coupon list requests and coupon-code entries to a MyCouponsListRepository it
 * creates on demand; results come back only through the given callbacks.
 */
package com.sy277.app.core.vm.user.welfare

import android.app.Application

import com.sy277.app.core.data.model.welfare.MyCouponItem
import com.sy277.app.core.data.repository.user.welfare.MyCouponsListRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class MyCouponsListViewModel(application: Application) : BaseViewModel<MyCouponsListRepository>(application) {

    init {
        if (mRepository == null) mRepository = MyCouponsListRepository()
    }

    fun getMyCouponListData(
        page: Int,
        couponType: String,
        cb: OnCallback<List<MyCouponItem>>
    ) {
        // A null mRepository skips the call silently, so cb is then never invoked.
        mRepository?.getMyCouponListData(page, couponType, cb)
    }

    //输入优惠券代码
    fun getCouponByCode(code: String, cb: OnCallback<String>) {
        mRepository?.getCouponByCode(code, cb)
    }

}
