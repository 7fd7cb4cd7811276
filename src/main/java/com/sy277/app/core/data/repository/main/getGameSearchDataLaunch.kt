/*
 * Runs the search fetch on the IO dispatcher and delivers the result to the callback on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 游戏搜索Best
 */
suspend fun getGameSearchDataLaunch(
    callback: OnCallback<List<GameSearchBestData>>,
    map: TreeMap<String, Any>?,
) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchGameSearchBest(map)
        }
        withContext(Dispatchers.Main) {
            deliverGameSearchResult(resp, callback)
        }
    } catch (e: Exception) {
        // Exceptions escaping either context switch go straight to onFailure, so onAfter is not
        // called on this path.
        callback.onFailure(e.localizedMessage)
    }
}
