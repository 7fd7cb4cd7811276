/*
 * Builds request parameter maps for game genre, game list and search queries and passes each, with
 * its typed callback, to the inherited launchWithParser. Four methods set an "api" entry: one in a
 * fresh map, three in the caller's own TreeMap rather than a copy. getWXGameList and the card,
 * server and active search methods pass the caller's map on unchanged.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app.core.data.model.game.GameNavigationVo
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchActiveVo
import com.sy277.app1.model.search.SearchCardVo
import com.sy277.app1.model.search.SearchServerVo
import java.util.TreeMap

open class ClassificationRepository : BaseRepository() {

    /**
     * 获取游戏分类列表
     */
    fun getGameClassificationList(cb: OnCallback<List<GameNavigationVo>>) {
        // The map is built here, so this call takes no caller parameters and sends only the "api"
        // entry.
        val params = TreeMap<String, String>().apply { put("api", "game_genre") }
        launchWithParser(cb, params)
    }

    /**
     * 获取微信小游戏列表
     */
    fun getWXGameList(params: TreeMap<String, String>, cb: OnCallback<WxGameDataVo>) {
        launchWithParser(cb, params)
    }

    /**
     * 获取所有游戏列表
     */
    fun getGameList(params: TreeMap<String, String>, cb: OnCallback<List<GameInfoVo>>) {
        // This replaces any "api" value the caller set, and the entry stays in the caller's map if
        // it is reused.
        params["api"] = "gamelist"
        launchWithParser(cb, params)
    }

    /**
     * 获取所有游戏列表01
     */
    fun getGameList01(params: TreeMap<String, String>, cb: OnCallback<GameListData>) {
        params["api"] = "gamelist_discout01"
        launchWithParser(cb, params)
    }

    fun getSearchGameList(params: TreeMap<String, String>, cb: OnCallback<List<GameInfoVo>>) {
        params["api"] = "search_all"
        launchWithParser(cb, params)
    }

    /**
     * No "api" entry is added here, so the map goes on exactly as the caller built it.
     */
    fun getSearchCardList(params: TreeMap<String, String>, cb: OnCallback<List<SearchCardVo>>) {
        launchWithParser(cb, params)
    }

    fun getSearchServerList(params: TreeMap<String, String>, cb: OnCallback<List<SearchServerVo>>) {
        launchWithParser(cb, params)
    }

    fun getSearchActiveList(params: TreeMap<String, String>, cb: OnCallback<List<SearchActiveVo>>) {
        launchWithParser(cb, params)
    }
}
