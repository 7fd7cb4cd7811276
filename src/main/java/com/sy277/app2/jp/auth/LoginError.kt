/*
 * Both branches show an error toast; empty and whitespace-only messages use the localized
 * failed-login string.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

/**
 * 登录失败提示；消息为空白时显示默认文案。
 */
internal fun showLoginError(msg: String) {
    if (msg.isNotBlank()) {
        ToastT.error(msg)
    } else {
        ToastT.error(I18nHelper.getStr(R.string.hc_login_failed))
    }
}
