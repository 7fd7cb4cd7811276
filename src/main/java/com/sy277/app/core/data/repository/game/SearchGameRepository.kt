/*
 * Adds two requests for the search page's best-search data to the classification repository. Both
 * send api game_s_best through launchWithParser.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.search.GameSearchData
import com.sy277.app.core.data.repository.classification.ClassificationRepository
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/**
 * Search: the classification lists plus the best-search words of the search page.
 */
class SearchGameRepository : ClassificationRepository() {

    fun getGameSearchData(cb: OnCallback<GameSearchData>) {
        val map = TreeMap<String, String>()
        map["api"] = "game_s_best"
        launchWithParser(cb, map)
    }

    /**
     * The same request with client_type "1" added, and a callback that accepts null data.
     */
    fun getGameSearchData1(cb: OnCallback<GameSearchData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "game_s_best"
        map["client_type"] = "1"
        launchWithParser(cb, map)
    }
}
