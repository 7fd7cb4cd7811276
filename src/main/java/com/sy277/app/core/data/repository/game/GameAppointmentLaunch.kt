/*
 * Runs the request on the IO dispatcher, then delivers its result to the callback on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameAppointmentLaunch(private val cb: OnCallback<GameAppointmentOpData>, private val map: TreeMap<String, Any>) {
    suspend fun run() {
        try {
            val rs = withContext(Dispatchers.IO) { GameAppointmentRequest(map).parse() }
            withContext(Dispatchers.Main) { GameAppointmentDeliver(rs, cb).deliver() }
        } catch (e: Exception) {
            // Only onFailure is called here, so onAfter is skipped when either step throws.
            cb.onFailure(e.localizedMessage)
        }
    }
}
