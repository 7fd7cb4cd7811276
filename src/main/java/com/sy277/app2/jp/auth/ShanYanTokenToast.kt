/*
 * Toasts a non-blank message normally, otherwise shows the localized login-failed text as an error
 * toast.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

internal fun showShanYanTokenToast(msg: String?) {
    msg?.takeIf { it.isNotBlank() }?.let { ToastT.show(it) } ?: ToastT.error(I18nHelper.getStr(R.string.hc_login_failed))
}
