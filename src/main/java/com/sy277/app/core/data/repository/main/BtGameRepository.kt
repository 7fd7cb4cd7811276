/*
 * Builds request-parameter maps for home-page data such as recommendations, search suggestions,
 * coupons, brand and cloud games, and paged game lists. Each method fills a TreeMap, so keys stay
 * in alphabetical order, with an "api" name and its filters. It then hands the map and the
 * caller's callback to launchWithParser from BaseRepository. The repository keeps no state of its
 * own, so calls are independent and may come in any order.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.CloudGameDataVo
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import com.sy277.v21.data.ExtendData
import java.util.TreeMap

/**
 * Description：首页
 */
class BtGameRepository : BaseRepository() {
    fun getRecommendData(cb: OnCallback<RecommendDataVo1?>) {
        val map = TreeMap<String, String>()
        map["api"] = "index_page_recommend"
        map["client_type"] = "1"
        launchWithParser(cb, map)
    }

    fun getGameSearchData(cb: OnCallback<List<GameSearchBestData>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "game_s_best"
        map["client_type"] = "1"
        map["best_title"] = "1"
        map["index_search"] = "1"
        launchWithParser(cb, map)
    }

    fun getCoupon(c: CouponInfoVo, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "get_coupon"
        // The coupon id is turned into text; appending the empty string leaves that text
        // unchanged.
        map["coupon_id"] = c.coupon_id.toString() + ""
        launchWithParser(cb, map)
    }

    /**
     * The sliderId value is sent exactly as given, while eid is converted from Int to text.
     */
    fun getExtendData(eid: Int, sliderId: String, cb: OnCallback<ExtendData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "top_menu_content"
        map["eid"] = eid.toString() + ""
        map["slider_id"] = sliderId
        launchWithParser(cb, map)
    }

    fun getJPGameList(cb: OnCallback<JPYXGameData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "index_brand_game"
        launchWithParser(cb, map)
    }

    /**
     * Requests a 24-item page of games ordered by "selected"; the page number is not range-checked
     * before it is sent.
     */
    fun getH5Data(page: Int, cb: OnCallback<List<GameInfoVo>>) {
        val map = TreeMap<String, String>()
        map["api"] = "gamelist"
        map["order"] = "selected"
        map["game_type"] = "3" // H5
        map["page"] = page.toString()
        map["pagecount"] = "24"

        launchWithParser(cb, map)
    }

    fun getCloudGameData(cb: OnCallback<CloudGameDataVo?>) {
        val map = TreeMap<String, String>()
        map["api"] = "index_page_cloud_game"
        map["client_type"] = "1"
        launchWithParser(cb, map)
    }


    /**
     * Same request shape as getH5Data, but it filters with cloud_game=1 instead of game_type.
     */
    fun getCloudGameList(page: Int, cb: OnCallback<List<GameInfoVo>>) {
        val map = TreeMap<String, String>()
        map["api"] = "gamelist"
        map["order"] = "selected"
        map["cloud_game"] = "1"
        map["page"] = page.toString()
        map["pagecount"] = "24"

        launchWithParser(cb, map)
    }
}
