/*
 * Fetches and parses a guide on the IO dispatcher, then passes the result to GuideResultDelivery
 * for reporting on the main thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

object GameGuideLoader {
    suspend fun load(cb: OnCallback<GameGuideDetailVo>, map: TreeMap<String, Any>) {
        try {
            val resp = withContext(Dispatchers.IO) { GuideDataParser.parseGuide(map) }
            GuideResultDelivery.deliver(resp, cb)
        } catch (e: Exception) {
            // Exceptions that escape parsing or delivery end here, so onAfter, which only delivery
            // calls, is skipped on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
