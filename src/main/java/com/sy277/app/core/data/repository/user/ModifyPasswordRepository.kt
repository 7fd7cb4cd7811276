/*
 * Sends the three password requests, each as a string TreeMap with an api entry, handed to
 * launchWithParser. The code that sendCode has sent is what modifyLoginPassword sends back.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/**
 * Changes the logged-in user's password, by a code sent to the bound mobile or by the old password.
 */
class ModifyPasswordRepository : BaseRepository() {

    /**
     * codeParams turns isCheck 4 into is_check "3" plus region_id "2". Any other value is sent as
     * it is, so 1 goes as "1".
     */
    fun sendCode(mobile: String, isCheck: Int, cb: OnCallback<VerificationCodeData?>) {
        launchWithParser(cb, codeParams(mobile, isCheck))
    }

    fun modifyLoginPassword(mobile: String, code: String, newpwd: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "get_pwd"
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = newpwd
        launchWithParser(cb, map)
    }

    /**
     * Needs no code: the username and old password take its place, and the reply carries user
     * info.
     */
    fun modifyLoginPasswordByPwd(
        username: String,
        oldPwd: String,
        newpwd: String,
        cb: OnCallback<UserInfoData?>
    ) {
        val map = TreeMap<String, String>()
        map["api"] = "modify_pwd_by_pwd"
        map["username"] = username
        map["old_password"] = oldPwd
        map["password"] = newpwd
        launchWithParser(cb, map)
    }
}
