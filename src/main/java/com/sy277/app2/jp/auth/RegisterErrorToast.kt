/*
 * Shows the server message as an error toast, or the localized register-failed text if the message
 * is null or blank.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

internal fun showRegisterErrorToast(msg: String?) {
    msg?.takeIf { it.isNotBlank() }?.let { ToastT.error(it) } ?: ToastT.error(I18nHelper.getStr(R.string.hc_register_failed))
}
