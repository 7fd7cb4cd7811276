/*
 * Fetches community user data with the given request map and delivers the result to cb on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.community.CommunityUserData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper

import java.util.TreeMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommunityRepository : BaseRepository() {

    /**
     * Returns at once; the outcome arrives later through cb from a coroutine launched in scope.
     */
    fun getCommunityUserData(scope: CoroutineScope, map: TreeMap<String, Any>, cb: OnCallback<Any>) {
        scope.launch {
            try {
                // Posts on the IO dispatcher, parses the body leniently and maps login / real-name / parse / network / cancel failures to an "err" response
                val apiResponse = JPApiHelper.apiCallWithSerialization<CommunityUserData> {
                    JPApiHelper.do277Post(map)
                }
                withContext(Dispatchers.Main) {
                    // Only state "ok" counts as success; any other state goes to onFailure with
                    // msg.
                    if (apiResponse.state == "ok") {
                        cb.onSuccess(apiResponse.data)
                    } else {
                        cb.onFailure(apiResponse.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                // Runs on the scope's dispatcher, not Main, and onAfter is skipped on this path.
                cb.onFailure(e.localizedMessage)
            }
        }
    }
}
