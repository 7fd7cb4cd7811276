/*
 * Mutable model of one game in a limited discount block; each field defaults to an empty string,
 * zero or ten.
 */
package com.sy277.app1.model.main.recommend

import java.math.BigDecimal

class RecommendLimitDiscountGameItem{

    var gamename = ""
    /**
     * Defaults to ten, like discount, until a value is assigned.
     */
    var flash_discount = BigDecimal.TEN
    var gameicon = ""
    var discount = BigDecimal.TEN
    var genre_str = ""
    var gameshort = "" // 游戏简称
    var gamename_a = ""
    var gamename_b = ""
    var hide_discount_label = ""
    var is_flash = 0
    var flash_discount_endtime = "" // 闪充折扣时间
    var online_time = "" // 上线时间
    var game_type = 0
    var client_type = 0
    var gameid = 0 // 游戏ID
    var offline = 0
    var payrate = ""
    var game_summary = "" // 游戏摘要
    var video_url = ""
    var video_pic = ""
}
