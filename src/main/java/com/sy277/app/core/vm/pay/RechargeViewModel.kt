/*
 * Exposes recharge and payment operations by forwarding each call, together with its callback, to
 * a RechargeRepository. The repository is created on construction if the base class has not set
 * one. Results reach the caller only through the OnCallback passed in.
 */
package com.sy277.app.core.vm.pay

import android.app.Application
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.pay.RechargeRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class RechargeViewModel(application: Application) :
    BaseViewModel<RechargeRepository>(application) {
    init {
        // Fills mRepository only when BaseViewModel left it null, so the safe calls below reach a
        // repository instead of doing nothing.
        if (mRepository == null) mRepository = RechargeRepository()
    }

    fun getPayData(listener: OnCallback<StoreDataBean>) {
        mRepository?.getPayData(listener)
    }

    fun payDo(
        wx: String,
        ali: String,
        payType: Int,
        paytypeCodeId: String,
        amount:String,
        mCurrency: String,
        callback: OnCallback<PayInfoData>
    ) {
        // Arguments pass through unchanged and in this order; if mRepository were null, the
        // callback would never be invoked.
        mRepository?.payDo(wx, ali, payType, paytypeCodeId,amount,mCurrency, callback)
    }

    fun payDoGlodRa(type: String,
                    amount: String, mCurrency: String, callback: OnCallback<PayInfoData>) {
        mRepository?.payDoGlodRa(type, amount, mCurrency, callback)
    }


    fun getPaymentDaysPtb(callback: OnCallback<String>) {
        mRepository?.getPaymentDaysPtb(callback)
    }

    fun bindEmail(email: String, cb: OnCallback<String>) {
        mRepository?.bindEmail(email, cb)
    }
}
