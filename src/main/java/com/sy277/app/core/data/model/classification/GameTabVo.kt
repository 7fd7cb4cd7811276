package com.sy277.app.core.data.model.classification

/**
 * A tab of the game list. tab_type says which filter it sets: 1 a genre (genre_id), 2 a sort
 * (order), 3 a search word (kw), 4 games with activities (has_hd).
 */
class GameTabVo(var genre_id: Int, var tab_type: Int = 1) {
    var genre_name: String? = null
    var type: Int = 0
    var order: String? = null
    var kw: String? = null
    var has_hd: String? = null
    val gameTypes = ArrayList<String>()

    fun addGameType(gameType: String) {
        gameTypes.add(gameType)
    }
}
