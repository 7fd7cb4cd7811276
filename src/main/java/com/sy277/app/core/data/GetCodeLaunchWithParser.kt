/*
 * Runs the call built from the sorted parameter map on the IO dispatcher, then passes its result
 * and the callback to deliverParsedResult on the Main dispatcher.
 */
package com.sy277.app.core.data

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCodeLaunchWithParser(
    private val cb : OnCallback<String?>,
    private val map : TreeMap<String, String>
) {
    suspend fun invokeSuspend() {
        try {
            // This suspends until the IO work returns. Any exception from either step goes to
            // onFailure, so callback code stays on the main thread.
            val rr = withContext(Dispatchers.IO) {
                JPApiHelper.apiCallWithSerialization<String?>(map)
            }
            withContext(Dispatchers.Main) {
                deliverParsedResult(rr, cb)
            }
        }catch(e: Exception){
            cb.onFailure(e.localizedMessage)
        }
    }
}
