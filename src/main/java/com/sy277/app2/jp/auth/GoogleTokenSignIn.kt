/*
 * Handles the result of a Google token sign-in: on success it saves "google" as the last login
 * type in MMKV and passes a temporary account record and the returned JSON to
 * AuthViewModel.handleSignIn; on failure it shows a toast on the main thread.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class GoogleTokenSignIn(
    private val email: String,
    private val model: AuthViewModel
) {
    /**
     * @param success 是否成功
     * @param msg 错误信息
     * @param data 返回的数据，类型是JsonElement
     */
    suspend operator fun invoke(success: Boolean, msg: String, data: JsonElement?) {
        if(success) {
            MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", "google")
            val tempUser = UserAuthTemp(
                account = email,
                type = "google"
            )
            model.handleSignIn(tempUser, data)
        } else {
            withContext(Dispatchers.Main) {
                // A blank server message falls back to the localized generic login-failure text.
                if(msg.isNotBlank())ToastT.show(msg)
                else ToastT.error(I18nHelper.getStr(R.string.hc_login_failed))
            }
        }
    }
}
