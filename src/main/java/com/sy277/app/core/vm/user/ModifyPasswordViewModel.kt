/*
 * Changes the login password in one of two ways, with a mobile verification code or with the old
 * password, by handing each call and its callback to a ModifyPasswordRepository. Nothing is
 * returned, and outcomes come back through the callback.
 */
package com.sy277.app.core.vm.user

import android.app.Application

import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.data.repository.user.ModifyPasswordRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

/**
 * 修改登录密码的ViewModel
 */
class ModifyPasswordViewModel(application: Application) : BaseViewModel<ModifyPasswordRepository>(application) {
    init {
        // The repository is filled in only when it is still null. Without it, every method below
        // would silently do nothing because each uses a safe call.
        if (mRepository == null) mRepository = ModifyPasswordRepository()
    }

    fun getVerificationCode(mobile: String, isCheck: Int, cb: OnCallback<VerificationCodeData?>) {
        mRepository?.sendCode(mobile, isCheck, cb)
    }

    fun modifyLoginPassword(mobile: String, code: String, newpwd: String, cb: OnCallback<String?>) {
        mRepository?.modifyLoginPassword(mobile, code, newpwd, cb)
    }

    fun modifyLoginPasswordByPwd(username: String, oldPwd: String, newpwd: String, cb: OnCallback<UserInfoData?>) {
        mRepository?.modifyLoginPasswordByPwd(username, oldPwd, newpwd, cb)
    }
}
