/*
 * Shows an error toast with the message, or localized login-failed text when blank.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

internal fun showMobileLoginError(msg: String) {
    if (msg.isNotBlank()) ToastT.error(msg)
    else ToastT.error(I18nHelper.getStr(R.string.hc_login_failed))
}
