/*
 * Mutable holder for one game's listing fields, mostly strings defaulting to empty, with decimal
 * discounts, an integer flash flag and a label list; unlike the two genre classes it carries no
 * @Serializable annotation.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app2.model.kt.GameLabelKt

import java.math.BigDecimal
import java.util.ArrayList

class RecommendGenreGameVo {
    var id: String = ""
    var gamename: String = ""
    var genre_str: String = ""
    var gameid: String = ""
    var gamename_a: String = ""
    var gamename_b: String = ""
    var online_time: String = ""
    var gameshort: String = ""
    var android_url: String = ""
    var client_package_name: String = ""
    var client_size: String = ""
    var client_type: String = ""
    var client_version_code: String = ""
    var client_version_name: String = ""
    var content_id: String = ""
    /**
     * Nullable even though it starts at ten, so callers must still handle null if it is cleared.
     */
    var discount: BigDecimal? = BigDecimal.TEN
    /**
     * Same default and nullability as discount.
     */
    var flash_discount: BigDecimal? = BigDecimal.TEN
    var flash_discount_endtime: String = ""
    var has_coupon: String = ""
    var video_pic: String = ""
    var pic_url: String = ""
    var max_rate: String = ""
    var payrate: String = ""
    var video_url: String = ""
    var offline: String = ""
    var ios_url: String = ""
    /**
     * Int rather than String, unlike the other flags here; starts at 0.
     */
    var is_flash = 0
    var game_summary: String = ""
    var gameicon: String = ""
    var game_type: String = ""
    var hide_discount_label: String = ""
    /**
     * Starts as an empty list, not null, but stays nullable.
     */
    var game_labels: List<GameLabelKt>? = ArrayList<GameLabelKt>()
}
