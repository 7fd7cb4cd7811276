package com.sy277.app1.model.search

import kotlinx.serialization.Serializable

/**
 * desc   : 游戏 礼包
 */
@Serializable
data class SearchCardVo(
        val game_summary: String = "",
        val game_type: Int = 0,
        val gameicon: String = "",
        val gameid: Int = 0,
        val gamename: String = "",
        val gamename_a: String = "",
        val gamename_b: String = "",
        val gameshort: String = "",
        val genre_str: String = "",//游戏标签
        val max_rate: Int = 0,
        val offline: Int = 0,
        val online_time: Long = 0,
        val card_num: Int = 0,
        val client_package_name: String = "",
        val client_size: String = "",
        val client_type: Int = 0,
        val client_version_code: String = "",
        val client_version_name: String = "",
        var value: String = ""
)
