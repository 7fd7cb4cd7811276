/*
 * Runs the delete-trade-record request on the IO dispatcher, then passes its result to
 * DeleteTradeRecordCallback on the Main dispatcher, so the callbacks run there.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

class DeleteTradeRecordLaunch(
    private val callback: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>
) {

    suspend fun execute() {
        try {
            val rr = withContext(Dispatchers.IO) {
                DeleteTradeRecordRequest(map).execute()
            }

            withContext(Dispatchers.Main) {
                DeleteTradeRecordCallback(rr, callback).deliver()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; any other exception becomes an
            // onFailure call with the exception's message.
            throw e
        } catch (e: Exception) {
            callback.onFailure(e.localizedMessage)
        }
    }
}
