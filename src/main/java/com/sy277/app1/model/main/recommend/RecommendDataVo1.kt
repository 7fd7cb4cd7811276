/*
 * Holds one recommendation response decoded by kotlinx.serialization; every field starts null
 * (is_cache starts at 0), so a key missing from the JSON keeps its default.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app1.model.game.GameGuideItemVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 新推荐vo1
 */
@Serializable
class RecommendDataVo1 {
    /**
     * SerialName sets the JSON key for this property; fields without it use their own name as the
     * key.
     */
    @SerialName("slider202508")
    var sliderList1: List<BannerVo>? = null
    @SerialName("icon_menu_list_new")
    var iconMenuList: IconMenuListData? = null
    var bt_banner_menu: BTBannerMenuBean? = null
    var game_manage_1234: List<RecommendPage>? = null
    var strategy_list: List<GameGuideItemVo>? = null
    var table_plaque_1: TablePlaque? = null
    var index_page_tj: RecommendPage? = null
    @SerialName("index-new-hot-tp01")
    var indexNewHotTp01: RecommendTP? = null
    var recommend_genre: RecommendGenre? = null
    var is_cache: Int? = 0
}
