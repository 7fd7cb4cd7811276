/*
 * Gives login screens one entry point for account actions: password login, username registration,
 * sending a verification code, and resetting or modifying the password. Each method forwards its
 * arguments unchanged to a LoginRepository, which init creates when the base class holds none.
 * Results come back only through the method's OnCallback, and when mRepository is null the call is
 * dropped silently without invoking it.
 */
package com.sy277.app.core.vm.login

import android.app.Application

import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.data.repository.login.LoginRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class LoginViewModel(application: Application) : BaseViewModel<LoginRepository?>(application) {
    init {
        if (mRepository == null) {
            mRepository = LoginRepository()
        }
    }

    fun login(username: String, password: String, cb: OnCallback<UserInfoData>) {
        mRepository?.login(username, password, cb)
    }

    fun getCode(
        mobilePhone: String,
        isCheck: Int,
        cb: OnCallback<VerificationCodeData>
    ) {
        // The public name differs from the repository method: getCode calls sendCode and passes
        // isCheck through as given.
        mRepository?.sendCode(mobilePhone, isCheck, cb)
    }

    fun userNameRegister(
        strUsername: String,
        strPassword: String,
        cb: OnCallback<UserInfoData>
    ) {
        mRepository?.userNameRegister(strUsername, strPassword, cb)
    }

    fun resetLoginPassword(
        mobilePhone: String,
        code: String,
        newpwd: String,
        cb: OnCallback<String>
    ) {
        mRepository?.resetLoginPassword(mobilePhone, code, newpwd, cb)
    }

    fun modifyLoginPassword(
        uid: String,
        token: String,
        mobile: String,
        code: String,
        newpwd: String,
        cb: OnCallback<UserInfoData>
    ) {
        mRepository?.modifyLoginPassword(
            uid,
            token,
            mobile,
            code,
            newpwd,
            cb
        )
    }
}
