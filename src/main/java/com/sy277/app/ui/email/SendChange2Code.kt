/*
 * Asks the API for a bind-email code for the given address and routes the callback to
 * handleSendChange2CodeResult.
 */
package com.sy277.app.ui.email

import com.sy277.app2.apiv2.ApiV2Manager

internal suspend fun BindEmailVM.sendChange2Code(email: String) {
    ApiV2Manager.instance.sendBindEmailVerirficationCode(email) { isOk, msg, element ->
        handleSendChange2CodeResult(isOk, msg, element)
    }
}
