/*
 * Chains two steps for one post. PlusPtbLaunchWithParserRequest runs on the IO dispatcher and
 * returns an RR. PlusPtbLaunchWithParserCallback then reports that RR on the Main dispatcher.
 */
package com.sy277.app.core.data

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlusPtbLaunchWithParser(
    private val cb:OnCallback<String>,
    private val map: TreeMap<String, String>
) {
    suspend fun invokeSuspend() {
        try {
            val rr = withContext(Dispatchers.IO) {
                PlusPtbLaunchWithParserRequest(map).invokeSuspend()
            }
            withContext(Dispatchers.Main) {
                PlusPtbLaunchWithParserCallback(rr, cb).invokeSuspend()
            }
        } catch (e: Exception) {
            // An exception here skips the callback class, so onAfter is not called on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
