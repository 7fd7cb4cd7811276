/*
 * Fetches pay info through JPApiHelper on the IO dispatcher, then on the main dispatcher calls
 * onSuccess with the data or onFailure with the message, and always follows with onAfter.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuyVipLaunch(private val cb: OnCallback<PayInfoData>, val map: TreeMap<*, *>) {
    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {
                JPApiHelper.apiCallWithSerialization<PayInfoData>(map)
            }
            withContext(Dispatchers.Main) {
                if (resp.isOk()) cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by a callback, reports only onFailure, so
            // onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
