/*
 * Switches to the main dispatcher and passes a send-code result to showSendChange1CodeResult,
 * ignoring the JSON element.
 */
package com.sy277.app.ui.email

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

internal suspend fun BindEmailVM.handleSendChange1CodeResult(isOk: Boolean, msg: String, @Suppress("UNUSED_PARAMETER") element: JsonElement?) {
    // The display step shows toasts and starts a countdown, so it runs on the main thread.
    withContext(Dispatchers.Main) {
        showSendChange1CodeResult(isOk, msg)
    }
}
