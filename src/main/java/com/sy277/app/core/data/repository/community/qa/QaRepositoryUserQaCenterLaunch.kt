/*
 * Runs the fetch on the IO dispatcher, then delivers its result to the callback on the main
 * thread.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 我的问答数据
 */
suspend fun launchUserQaCenterData(
    cb: OnCallback<UserQaCenterData?>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr: RR<UserQaCenterData?> =
            withContext(Dispatchers.IO) { fetchUserQaCenterData(map) }
        withContext(Dispatchers.Main) { deliverUserQaCenterData(rr, cb) }
    } catch (t: Exception) {
        // An exception escaping either context switch goes straight to onFailure, so onAfter is
        // not called on this path.
        cb.onFailure(t.localizedMessage)
    }
}
