/*
 * Open base view model for game category, game list and search screens: each method hands its
 * parameter map and callback straight to the ClassificationRepository subtype T, and results come
 * back only through the callback. Unlike ActivityViewModel it never creates a repository itself,
 * so mRepository has to be set elsewhere; while it is null each request is dropped here and its
 * callback is never invoked.
 */
package com.sy277.app.core.vm.classification

import android.app.Application

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app.core.data.model.game.GameNavigationVo
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.data.repository.classification.ClassificationRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app1.model.search.SearchActiveVo
import com.sy277.app1.model.search.SearchCardVo
import com.sy277.app1.model.search.SearchServerVo

import java.util.TreeMap

open class ClassificationViewModel<T : ClassificationRepository>(application: Application) : BaseViewModel<T>(application) {

    /**
     * 获取分类列表
     */
    fun getGameClassificationList(cb: OnCallback<List<GameNavigationVo>>) {
        mRepository?.getGameClassificationList(cb)
    }

    /**
     * 获取微信游戏列表
     */
    fun getWXGameList(params: TreeMap<String, String>, cb: OnCallback<WxGameDataVo>) {
        // Parameters are a TreeMap, so the repository sees the keys in sorted order when it
        // iterates them.
        mRepository?.getWXGameList(params, cb)
    }

    /**
     * 获取游戏列表
     */
    fun getGameList(params: TreeMap<String, String>, cb: OnCallback<List<GameInfoVo>>) {
        mRepository?.getGameList(params, cb)
    }

    /**
     * 获取游戏列表1
     */
    fun getGameList01(params: TreeMap<String, String>, cb: OnCallback<GameListData>) {
        // Takes the same parameter map as getGameList, but the callback receives a GameListData
        // wrapper instead of a plain list of GameInfoVo.
        mRepository?.getGameList01(params, cb)
    }
    /**
     * 搜索游戏列表
     */
    fun getSearchGameList(params: TreeMap<String, String>, cb: OnCallback<List<GameInfoVo>>) {
        mRepository?.getSearchGameList(params, cb)
    }

    /**
     * 搜索礼包列表
     */
    fun getSearchCardList(params: TreeMap<String, String>, cb: OnCallback<List<SearchCardVo>>) {
        mRepository?.getSearchCardList(params, cb)
    }

    /**
     * 搜索活动列表
     */
    fun getSearchActiveList(params: TreeMap<String, String>, cb: OnCallback<List<SearchActiveVo>>) {
        mRepository?.getSearchActiveList(params, cb)
    }

    /**
     * 搜索开服列表
     */
    fun getSearchServerList(params: TreeMap<String, String>, cb: OnCallback<List<SearchServerVo>>) {
        mRepository?.getSearchServerList(params, cb)
    }
}
