package com.sy277.app.ui.pay

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun confirmPayWithCallback(
    callback: OnCallback<PayInfoData>,
    map: Map<String, Any?>,
) {
    // Parsing runs on IO and delivery on Main. Anything thrown in this block, other than
    // cancellation, reaches onFailure on the caller's dispatcher, and onAfter is not called then.
    try {
        val resp = withContext(Dispatchers.IO) { parseConfirmPay(map) }
        withContext(Dispatchers.Main) {
            deliverConfirmPay(resp, callback)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}
