/*
 * Fetches two paged game lists and submits a game reservation, reporting each outcome through an
 * OnCallback. Each method builds a TreeMap of string parameters whose "api" entry names the server
 * action, calls onBefore on the caller's thread, then launches a coroutine on the IO dispatcher to
 * run JPApiHelper.apiCallWithSerialization. Results go back on Main: onSuccess with the data when
 * state is "ok", otherwise onFailure with the message, and then onAfter. The methods share no
 * state, and each call creates its own CoroutineScope that nothing here keeps, so this code cannot
 * cancel a launched request.
 */
package com.sy277.v26.vm

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.game.GameBookGroupVo
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.response.api.JPApiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TreeMap

class NewGameRepository : BaseRepository() {
    /**
     * Sends page as its decimal string, with the page size fixed at "12", and delivers the rows as
     * GameBookGroupVo items.
     */
    fun xyyy(page: Int,  cbr: OnCallback<MutableList<GameBookGroupVo>?>) {
        // A TreeMap keeps the keys in sorted order, so the parameters always iterate as api, page,
        // pagecount.
        val map = TreeMap<String, String>()
        map["api"] = "reserve_gamelist_v2"
        map["page"] = page.toString()
        map["pagecount"] = "12"
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Request and parse off the main thread; login / real-name checks happen in the helper
                    val rr = withContext(Dispatchers.IO) {
                        JPApiHelper.apiCallWithSerialization<MutableList<GameBookGroupVo>>(map)
                    }
                    // Callbacks run on Main, and onAfter follows either onSuccess or onFailure, also
                    // when an exception is thrown.
                    withContext(Dispatchers.Main) { if (rr.state == "ok") { cbr.onSuccess(rr.data) } else { cbr.onFailure(rr.msg) }; cbr.onAfter() }
                } catch (e: Exception) { withContext(Dispatchers.Main) { cbr.onFailure(e.localizedMessage); cbr.onAfter() } }
        }
    }

    /**
     * Works the same way as xyyy, but uses the "gamelist_first" action and returns
     * GameFirstGroupVo rows.
     */
    fun xysf(page: Int,  cbr: OnCallback<MutableList<GameFirstGroupVo>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "gamelist_first"
        map["page"] = page.toString()
        map["pagecount"] = "12"
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
                try {
                    val rr = withContext(Dispatchers.IO) {
                        JPApiHelper.apiCallWithSerialization<MutableList<GameFirstGroupVo>>(map)
                    }
                    withContext(Dispatchers.Main) { if (rr.state == "ok") { cbr.onSuccess(rr.data) } else { cbr.onFailure(rr.msg) }; cbr.onAfter() }
                } catch (e: Exception) { withContext(Dispatchers.Main) { cbr.onFailure(e.localizedMessage); cbr.onAfter() } }
        }
    }

    /**
     * Sends only the game id under the "reserve" action, with no paging. A non-"ok" state or an
     * exception still ends with onAfter on Main.
     */
    fun yy(gameid: String,  cbr: OnCallback<GameAppointmentOpData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "reserve"
        map["gameid"] = gameid
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
                try {
                    val rr = withContext(Dispatchers.IO) {
                        JPApiHelper.apiCallWithSerialization<GameAppointmentOpData>(map)
                    }
                    withContext(Dispatchers.Main) { if (rr.state == "ok") { cbr.onSuccess(rr.data) } else { cbr.onFailure(rr.msg) }; cbr.onAfter() }
                } catch (e: Exception) { withContext(Dispatchers.Main) { cbr.onFailure(e.localizedMessage); cbr.onAfter() } }
        }
    }
}
