/*
 * Shows an error toast for a failed mobile-code response, preferring the server's own message.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR

/** 显示接口返回的错误信息（或默认错误文案）
 * 功能描述: 使用国际化资源或接口返回消息展示错误 Toast
 */
internal class MobileCodeErrorToast(
    private val response: RR<String>,
) {
    suspend operator fun invoke() {
        // A null msg falls back to the localized login-failed string.
        ToastT.error(response.msg ?: I18nHelper.getStr(R.string.hc_login_failed))
    }
}
