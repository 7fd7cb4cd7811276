/*
 * Runs a game search inside a coroutine. SearchGameRequest runs on the IO dispatcher, and its
 * result is handed to SearchGameCallback on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchGameLauncher(
    private val cb: OnCallback<List<GameInfoVo>>,
    private val map: TreeMap<String, String>
) {
    suspend operator fun invoke() {
        try {

            val resp = withContext(Dispatchers.IO) {
                SearchGameRequest(map).invoke()
            }

            withContext(Dispatchers.Main) {
                SearchGameCallback(resp, cb).invoke()
            }
        } catch (e: Exception) {
            // An exception from either step ends here and reports only onFailure, from the
            // caller's dispatcher rather than Main.
            cb.onFailure(e.localizedMessage)
        }
    }
}
