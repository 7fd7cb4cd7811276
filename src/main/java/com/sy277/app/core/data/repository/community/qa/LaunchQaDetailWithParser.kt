/*
 * Posts the map on the IO dispatcher, parses the reply as GameInfoVo and reports it to the
 * callback on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchQaDetailWithParser(cb: OnCallback<GameInfoVo>, map: TreeMap<String, String>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            JPApiHelper.apiCallWithSerialization<GameInfoVo> { JPApiHelper.do277Post(map) }
        }
        withContext(Dispatchers.Main) {
            if ("ok" == resp.state) {
                cb.onSuccess(resp.data)
            } else {
                cb.onFailure(resp.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // Errors from the request or the callbacks land here: onAfter is skipped and onFailure
        // runs in the caller's context.
        cb.onFailure(e.localizedMessage)
    }
}
