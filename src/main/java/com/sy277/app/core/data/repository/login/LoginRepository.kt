/*
 * Builds request parameters for account actions (login, username registration, password reset and
 * change, verification codes) and passes each set, with the caller's callback, to launchWithParser
 * from BaseRepository. Every method fills a TreeMap whose "api" entry names the server action, so
 * keys come out in sorted order. Results reach the caller only through the OnCallback, whose type
 * differs by action.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

class LoginRepository : BaseRepository() {

    /**
     * 登录
     */
    fun login(username: String, password: String, cb: OnCallback<UserInfoData>) {
        val params = TreeMap<String, String>().apply {
            put("api", "login")
            put("username", username)
            put("password", password)
        }

        // Username and password go into the map exactly as given, with no trimming or empty check
        // here.
        launchWithParser(cb, params)
    }

    /**
     * 新用户注册
     */
    fun userNameRegister(username: String, password: String, cb: OnCallback<UserInfoData>) {
        val tree = TreeMap<String, String>().apply {
            put("api", "account_register")
            // The registration type is fixed at "2" for every call of this method.
            put("reg_type", "2")
            put("username", username)
            put("password", password)
        }

        launchWithParser(cb, tree)
    }

    /**
     * 找回密码
     */
    fun resetLoginPassword(
        mobilePhone: String,
        code: String,
        newpwd: String,
        cb: OnCallback<String>
    ) {
        val tree = TreeMap<String, String>().apply {
            put("api", "get_pwd")
            put("mobile", mobilePhone)
            put("code", code)
            put("password", newpwd)
        }

        // This callback is typed String, unlike login and registration, which expect UserInfoData.
        launchWithParser(cb, tree)
    }

    /**
     * 修改密码
     */
    fun modifyLoginPassword(
        uid: String,
        token: String,
        mobile: String,
        code: String,
        newpwd: String,
        cb: OnCallback<UserInfoData>
    ) {
        val tree = TreeMap<String, String>().apply {
            put("api", "modify_pwd")
            put("uid", uid)
            put("token", token)
            // Put order does not matter, since the TreeMap sorts keys, so "code" still precedes
            // "mobile".
            put("code", code)
            put("mobile", mobile)
            put("password", newpwd)
        }

        launchWithParser(cb, tree)
    }

    /**
     * 发验证码
     */
    fun sendCode(
        mobile: String,
        isCheck: Int,
        cb: OnCallback<VerificationCodeData>
    ) {
        val tree = TreeMap<String, String>().apply {
            put("api", "get_code")
            put("mobile", mobile)
            // isCheck 为 4 时改用区域 2，并以 is_check=3 发送
            if (isCheck == 4) {
                put("region_id", "2")
                put("is_check", "3")
            } else {
                // Any other value is sent unchanged with no region_id; for example, isCheck 1
                // becomes "1".
                put("is_check", isCheck.toString())
            }
        }

        launchWithParser(cb, tree)
    }
}
