package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.PlusPageDataVo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * Fetches on IO and calls back on Main. Exceptions from either step, including those thrown inside
 * callbacks, go to onFailure; cancellation is rethrown to the caller.
 */
internal suspend fun loadUserVipCenter(cb: OnCallback<PlusPageDataVo>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchUserVipCenter(map) }
        withContext(Dispatchers.Main) { deliverUserVipCenter(rr, cb) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
