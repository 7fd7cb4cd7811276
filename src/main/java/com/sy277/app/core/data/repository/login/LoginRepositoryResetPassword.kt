/*
 * Sends the reset-password request and parses the reply on the IO dispatcher, then delivers the
 * result to the callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetLoginPassword(map: TreeMap<String, Any>, cb: OnCallback<String?>) {
    try {
        val resp = withContext(Dispatchers.IO) { resetLoginPasswordParse(map) }
        withContext(Dispatchers.Main) { deliverResetLoginPassword(resp, cb) }
    } catch (e: Exception) {
        // Any exception from either step reaches onFailure with its localized message.
        cb.onFailure(e.localizedMessage)
    }
}
