/*
 * On success, shows a code-sent toast and starts change2Countdown; on failure, shows a warning
 * toast.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

internal fun BindEmailVM.showSendChange2CodeResult(isOk: Boolean, msg: String) {
    if (isOk) {
        ToastT.success(I18nHelper.getStr(R.string.hc_code_sent))
        startCountdown(change2Countdown)
    } else {
        // An empty or whitespace-only message falls back to the generic send-failed text.
        ToastT.warning(if (msg.isBlank()) I18nHelper.getStr(R.string.hc_send_failed) else msg)
    }
}
