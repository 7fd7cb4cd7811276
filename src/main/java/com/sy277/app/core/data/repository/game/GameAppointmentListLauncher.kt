/*
 * Runs the appointment-list request and parse on the IO dispatcher, then delivers the result to
 * the callback on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchAppointmentList(
    cb: OnCallback<List<GameAppointmentListData>>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) { parseAppointmentList(map) }
        withContext(Dispatchers.Main) { deliverAppointmentList(rr, cb) }
    } catch (e: Exception) {
        // An exception escaping either step is reported as a failure with its localized message.
        cb.onFailure(e.localizedMessage)
    }
}
