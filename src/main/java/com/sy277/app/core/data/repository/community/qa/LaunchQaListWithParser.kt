/*
 * Runs requestQaList on the IO dispatcher, then hands its result to deliverQaListResult on the
 * Main dispatcher.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchQaListWithParser(cb: OnCallback<GameInfoVo>, map: TreeMap<String, String>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            requestQaList(map)
        }
        withContext(Dispatchers.Main) {
            deliverQaListResult(resp, cb)
        }
    } catch (e: Exception) {
        // A thrown exception skips onAfter and reports failure in the caller's context.
        cb.onFailure(e.localizedMessage)
    }
}
