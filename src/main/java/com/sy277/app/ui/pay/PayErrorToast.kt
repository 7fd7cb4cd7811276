/*
 * Shows message as an error toast and uses the network-failure string when message is null.
 */
package com.sy277.app.ui.pay

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

fun showPayErrorToast(message: String?) {
    ToastT.error(message ?: I18nHelper.getStr(R.string.hc_request_failed_check_network))
}
