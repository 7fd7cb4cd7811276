/*
 * Handles binding and unbinding a phone number by passing each request, with the caller's
 * callback, to a BindPhoneRepository. Results arrive only through that callback, since none of
 * these methods returns a value.
 */
package com.sy277.app.core.vm.user

import android.app.Application

import com.sy277.app.core.data.model.user.BindPhoneData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.data.repository.user.BindPhoneRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class BindPhoneViewModel(application: Application) : BaseViewModel<BindPhoneRepository?>(application) {
    init {
        // The repository is created only if the base class left it null; otherwise the existing
        // one is kept, so the safe calls below have a target.
        if (mRepository == null) mRepository = BindPhoneRepository()
    }

    fun getCode(mobilePhone: String, isCheck: Int, cb: OnCallback<VerificationCodeData?>) {
        mRepository?.sendCode(mobilePhone, isCheck, cb)
    }

    fun bindPhone(mob: String, verificationCode: String, cb: OnCallback<BindPhoneData?>) {
        mRepository?.bindPhone(mob, verificationCode, cb)
    }

    fun unBindPhone(mob: String, verificationCode: String, cb: OnCallback<String?>) {
        mRepository?.unBindPhone(mob, verificationCode, cb)
    }
}
