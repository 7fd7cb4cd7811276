/*
 * Runs the parse step on the IO dispatcher, then delivers its result on the main dispatcher; an
 * exception from either step is reported as a failure.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 试玩游戏列表——拉取。
 */
internal class TryGameListFetch(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>
) {
    suspend fun run() {
        try {
            val rj = withContext(Dispatchers.IO) { TryGameListParse(map).run() }
            withContext(Dispatchers.Main) { TryGameListDeliver(rj, cb).run() }
        } catch (e: Exception) {
            // Runs on the caller's dispatcher, with no following onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
