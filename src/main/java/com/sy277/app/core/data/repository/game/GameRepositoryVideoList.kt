/*
 * Parses the video list request on the IO dispatcher, then delivers the result to the callback on
 * the main thread; exceptions from either step go to onFailure.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.v21.data.VideoDataBean
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestVideoList(
    callback: OnCallback<VideoDataBean>,
    map: TreeMap<String, Any>,
) {
    try {
        val resp = withContext(Dispatchers.IO) { parseVideoList(map) }
        withContext(Dispatchers.Main) { deliverVideoList(resp, callback) }
    } catch (e: Exception) {
        //错误处理
        callback.onFailure(e.localizedMessage)
    }
}
