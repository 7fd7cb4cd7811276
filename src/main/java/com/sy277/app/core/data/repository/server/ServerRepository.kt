/*
 * Fetches server lists and rankings from the remote API and reports results through an OnCallback.
 * Each method builds a key-sorted parameter map and calls onBefore on the calling thread. It then
 * posts the request on an IO coroutine and switches to the main thread to deliver onSuccess or
 * onFailure, followed by onAfter. The coroutine scope is created per call and not kept, so nothing
 * cancels a request once launched.
 */
package com.sy277.app.core.data.repository.server

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.home.rank.PHBDataVo
import com.sy277.app2.jp.pages.kfb.ServerListKt
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerRepository: BaseRepository() {

    fun getServerList(gameType: Int, dt:String, page: Int, pageCount: Int, cb: OnCallback<List<ServerListKt>>) {
        // TreeMap keeps the parameters ordered by key, so they reach do277Post in alphabetical
        // order whatever the insertion order.
        val pm = TreeMap<String, String>()
        pm["api"] = "serverlist"
        pm["dt"] = dt
        pm["page"] = "$page"
        pm["pagecount"] = "$pageCount"
        // Numbers are sent as decimal strings, so page 2 becomes "2".
        pm["game_type"] = "$gameType"

        cb.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Posts the request, parses the body and maps login / real-name states to error responses
                val r = JPApiHelper.apiCallWithSerialization<List<ServerListKt>> { JPApiHelper.do277Post(pm) }
                withContext(Dispatchers.Main) {
                    // Any state other than exactly "ok" counts as a failure, and its msg is passed
                    // on.
                    if (r.state == "ok") {
                        cb.onSuccess(r.data)
                    } else {
                        cb.onFailure(r.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                cb.onFailure(e.localizedMessage)
            }
        }

    }

    fun getRankList(page: Int, cb: OnCallback<PHBDataVo>) {
        val pm = TreeMap<String, String>()
        pm["api"] = "ranking"

        cb.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Posts the request, parses the body and maps login / real-name states to error responses
                val r = JPApiHelper.apiCallWithSerialization<PHBDataVo> { JPApiHelper.do277Post(pm) }
                withContext(Dispatchers.Main) {
                    if (r.state == "ok") {
                        cb.onSuccess(r.data)
                    } else {
                        cb.onFailure(r.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                cb.onFailure(e.localizedMessage)
            }
        }

    }
}
