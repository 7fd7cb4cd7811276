/*
 * Sends an email and code sign-in request and routes the callback. On success it stores the login
 * type and hands credentials to handleSignIn. On failure it shows a toast.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 邮箱登录：成功时记录登录方式并进入登录处理，失败时在主线程提示。
 */
internal suspend fun AuthViewModel.performEmailLogin(email: String, code: String) {
    ApiV2Manager.instance.emailSignIn(email, code) { success, msg, element ->
        if (success) {
            MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", "email")
            val temp = UserAuthTemp(code, email, type = "email")
            handleSignIn(temp, element)
        } else {
            // withContext is called inside the callback, so the callback must be suspendable; the
            // toast is switched onto the main dispatcher.
            withContext(Dispatchers.Main) {
                // Empty or whitespace-only messages fall back to the localized failed-login error
                // text.
                if (msg.isNotBlank()) {
                    ToastT.show(msg)
                } else {
                    ToastT.error(I18nHelper.getStr(R.string.hc_login_failed))
                }
            }
        }
    }
}
