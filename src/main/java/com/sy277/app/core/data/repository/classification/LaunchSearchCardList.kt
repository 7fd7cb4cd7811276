/*
 * Fetches the search-card list for the given parameters and delivers the response to the callback
 * on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchCardVo
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ClassificationRepository.launchSearchCardList(
    callback: OnCallback<List<SearchCardVo>>,
    map: TreeMap<String, Any>
) {
    try {
        fetchSearchCardList(map)
            .also { withContext(Dispatchers.Main) { deliverSearchCardList(it, callback) } }
    } catch (e: Exception) {
        // Runs on the caller's dispatcher, and onAfter is not called here.
        callback.onFailure(e.localizedMessage)
    }
}
