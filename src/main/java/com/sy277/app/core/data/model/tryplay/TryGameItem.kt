/*
 * Holds one try-play game entry; every field has a default, so keys missing from decoded input
 * become an empty string or zero.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * The two end-time fields differ only in letter case, so they map to separate keys, and they are
 * the only fields that can be reassigned after decoding.
 */
@Serializable
data class TryGameItemKt(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val begintime: String = "",  //领取开始时间
    val gameicon: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val got_total: Int = 0,  //已产生的试玩订单
    val pic: String = "",
    val status: Int = 0,    //0:未上架  1:已上架
    val tid: Int = 0,
    val total: Long = 0,    //总互动时间
    var endtime: String = "",     //领取结束时间
    val game_type: Int = 0,
    val genre_str: String = "",//游戏类型：角色扮演,清爽休闲
    val count_down: Long = 0,  //倒计时
    var endTime: Long = 0 //  当前时间加上这个时间
)
