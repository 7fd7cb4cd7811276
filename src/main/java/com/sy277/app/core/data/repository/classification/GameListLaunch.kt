/*
 * Runs a game-list fetch on the IO dispatcher, then delivers its RR to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameListLaunch(
    private val cb: OnCallback<GameListData?>,
    private val map: TreeMap<String, Any>
) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val rr = withContext(Dispatchers.IO) {
                GameListFetch(map).invoke(this)
            }
            withContext(Dispatchers.Main) {
                GameListDeliver(rr, cb).invoke()
            }
        } catch (e: Exception) {
            // Only exceptions escaping the withContext calls land here; onFailure then runs on the
            // caller's context and onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
