/*
 * Turns the suspend fetch into callback style by running benefitListFetch on IO, then
 * benefitListDeliver on Main.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap
import com.sy277.v30.welfare.WelfareListBean

/*
 * 获取福利列表，在IO线程请求，在主线程回调
 */
suspend fun benefitListLaunch(
    callback: OnCallback<WelfareListBean?>,
    params: TreeMap<Any, Any>,
) {
    try {
        val resp = withContext(Dispatchers.IO) {
            benefitListFetch(params)
        }

        withContext(Dispatchers.Main) {
            benefitListDeliver(resp, callback)
        }
    } catch (e: Exception) {
        // This is reached only by exceptions that escape fetch or delivery, such as a throwing
        // callback; onAfter is then skipped.
        callback.onFailure(e.localizedMessage)
    }
}
