/*
 * Runs the rebate request on the IO dispatcher, then hands its result to RebateApplyCallback on
 * the Main dispatcher.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RebateApplyLauncher(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>
) {

    suspend fun start() {
        try {
            val rr = withContext(Dispatchers.IO) {
                RebateApplyRequest(map).execute()
            }
            withContext(Dispatchers.Main) {
                RebateApplyCallback(rr, cb).deliver()
            }
        } catch (e: Exception) {
            // Exceptions, including cancellation, reach onFailure on the caller's dispatcher, and
            // onAfter is not called on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
