/*
 * Requests a bind-email verification code and reports the result on the main thread: success shows
 * a toast and starts bindCountdown, and failure shows the server message or a generic text.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindEmailVM.sendBindCodeRequest(email: String) {
    ApiV2Manager.instance.sendBindEmailVerirficationCode(email) { isOk, msg, _ ->
        withContext(Dispatchers.Main) {
            if (isOk) {
                ToastT.success(I18nHelper.getStr(R.string.hc_code_sent))
                // The countdown starts only after the server confirms that the code was sent.
                startCountdown(bindCountdown)
            } else {
                ToastT.warning(
                    if (msg.isBlank()) I18nHelper.getStr(R.string.hc_send_failed) else msg
                )
            }
        }
    }
}
