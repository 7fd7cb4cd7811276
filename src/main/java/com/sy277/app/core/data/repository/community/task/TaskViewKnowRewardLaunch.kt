/*
 * Runs the fetch on the IO dispatcher, then delivers the result to the callback on the Main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 领取知道任务奖励：协程调度
 */
class TaskViewKnowRewardLaunch(
    private val cb: OnCallback<String>,
    private val map: TreeMap<Any?, Any?>
) {
    suspend fun launch() {
        try {
            val resp = withContext(Dispatchers.IO) {
                TaskViewKnowRewardFetch(map).fetch()
            }
            withContext(Dispatchers.Main) {
                TaskViewKnowRewardDeliver(resp, cb).deliver()
            }
        } catch (e: Exception) {
            // Fetch reports its own errors, so this mainly catches throws from delivery; onFailure
            // then runs on the caller's context and onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
