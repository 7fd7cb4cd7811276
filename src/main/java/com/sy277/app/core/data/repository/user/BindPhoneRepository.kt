package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.user.BindPhoneData
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/**
 * Binds a mobile number to the logged-in account, or takes the bound one off, each confirmed by a
 * code sent to that number.
 */
class BindPhoneRepository : BaseRepository() {

    fun sendCode(mobile: String, isCheck: Int, cb: OnCallback<VerificationCodeData?>) {
        launchWithParser(cb, codeParams(mobile, isCheck))
    }

    fun bindPhone(mob: String, verificationCode: String, cb: OnCallback<BindPhoneData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "bind_mobile"
        map["mobile"] = mob
        map["code"] = verificationCode
        launchWithParser(cb, map)
    }

    fun unBindPhone(mob: String, verificationCode: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "unbind_mobile"
        map["mobile"] = mob
        map["code"] = verificationCode
        launchWithParser(cb, map)
    }
}

/** get_code's parameters: is_check 4 asks as 3 in region 2, as LoginRepository.sendCode does. */
internal fun codeParams(mobile: String, isCheck: Int) = TreeMap<String, String>().apply {
    put("api", "get_code")
    put("mobile", mobile)
    if (isCheck == 4) {
        put("region_id", "2")
        put("is_check", "3")
    } else put("is_check", isCheck.toString())
}
