/*
 * Builds request parameter maps for the user's favourite games and hands each to launchWithParser
 * with its callback: one call lists a page of favourites, the other removes one game from them.
 */
package com.sy277.app.core.data.repository.user.welfare

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** The games the user has made favourites, a page at a time, and taking one off. */
class MyFavouriteGameRepository : BaseRepository() {

    /**
     * page and pageCount are sent as decimal strings, so page 2 with pageCount 12 asks for the
     * second page of twelve games.
     */
    fun getMyFavouriteGameData(page: Int, pageCount: Int, cb: OnCallback<List<GameInfoVo>>) {
        val params = TreeMap<String, String>()
        params["api"] = "favorite_gamelist"
        params["page"] = page.toString()
        params["pagecount"] = pageCount.toString()
        launchWithParser(params, cb)
    }

    fun setGameUnFavorite(gameid: Int, cb: OnCallback<String>) {
        val params = TreeMap<String, String>()
        params["api"] = "game_unfavorite"
        params["gameid"] = gameid.toString()
        launchWithParser(params, cb)
    }
}
