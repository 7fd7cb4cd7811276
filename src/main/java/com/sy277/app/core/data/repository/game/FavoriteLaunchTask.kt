/*
 * Runs the favorite request and parsing on the IO dispatcher, then hands the result to the
 * callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteLaunchTask(
    private val callback: OnCallback<String>,
    private val map: TreeMap<String, Any?>
) {

    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {
                FavoriteParseTask(map).run()
            }
            withContext(Dispatchers.Main) {
                FavoriteCallbackTask(resp, callback).run()
            }
        } catch (e: Exception) {
            // Any exception from either step is reported by message only, and onAfter is not
            // called on this path.
            callback.onFailure(e.localizedMessage)
        }
    }
}
