/*
 * Requests an email verification code, updates AuthModel on success and toasts the server message
 * either way.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.core.tool.ToastT
import com.sy277.app2.apiv2.ApiV2Manager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能描述: 发送邮箱验证码
 */
internal class SendEmailVerifyCodeAction(
    private val email: String,
) {
    suspend operator fun invoke() {
        ApiV2Manager.instance
            .sendEmailVerifyCode(email) { success, msg, element ->
                if (success) {
                    AuthModel.sendEmailCode()
                    // Both toasts switch to Dispatchers.Main, whatever dispatcher runs the
                    // callback.
                    withContext(Dispatchers.Main) { ToastT.success(msg) }
                } else {
                    // Failure shows msg unchanged, with no localized fallback of the kind
                    // MobileCodeErrorToast has.
                    withContext(Dispatchers.Main) { ToastT.error(msg) }
                }
            }
    }
}
