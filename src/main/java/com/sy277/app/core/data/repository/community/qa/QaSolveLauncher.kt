/*
 * Runs the fetch on the IO dispatcher, then hands its result to QaSolveNotify on the Main
 * dispatcher, so the callback runs on the main thread.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

class QaSolveLauncher(
    private val cb: OnCallback<String>,
    private val map: TreeMap<String, Any>,
) {
    suspend operator fun invoke() {
        try {
            val rr = withContext(Dispatchers.IO) {
                QaSolveFetch(map).invoke()
            }
            withContext(Dispatchers.Main) {
                QaSolveNotify(rr, cb).invoke()
            }
        } catch (e: Exception) {
            // Failures escaping either step reach onFailure without onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
