package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * Fetches the dynamic game message list on the IO dispatcher and delivers
 * the result to [cb] on the main thread.
 */
internal suspend fun MainViewModel.loadDynamicGameMessages(
    cb: OnCallback<List<MessageInfoKt>>,
    map: TreeMap<String, Any>
) {
    try {
        val rr = withContext(Dispatchers.IO) {
            fetchDynamicGameMessages(map)
        }
        withContext(Dispatchers.Main) {
            deliverDynamicGameMessages(rr, cb)
        }
    } catch (e: Exception) {
        // Runs on the caller's context, not Main, and skips onAfter, unlike the normal delivery
        // path.
        cb.onFailure(e.localizedMessage)
    }
}
