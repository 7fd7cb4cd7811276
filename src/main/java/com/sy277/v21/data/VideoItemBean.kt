/*
 * Holds one game entry decoded with kotlinx.serialization, where any missing key takes its
 * default, and copies a few of its fields into a GameInfoVo for code that works with that type.
 */
package com.sy277.v21.data

import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.model.kt.GameLabelKt
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to 0, an empty string or null; favorite_count is the exception, falling back
 * to 10265 when absent, though an explicit null still decodes as null.
 */
@Serializable
data class VideoItemBean(
    val gameid: Int = 0,
    val lb_sort: String = "",
    val gamename: String = "",
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameshort: String = "",
    val game_type: Int = 0,
    val gameicon: String = "",
    val client_type: String = "",
    val video_pic: String = "",
    val video_url: String = "",
    val genre_str: String = "",
    val payrate: String = "",
    val online_time: String = "",
    val game_summary: String = "",
    val offline: Int = 0,
    val has_coupon: Int = 0,
    val game_labels: List<GameLabelKt>? = null,
    val max_rate: Int = 0,
    val first_label: GameLabelKt? = null,
    val client_package_name: String = "",
    val client_version_code: String = "",
    val client_size: String = "",
    val client_version_name: String = "",
    val label_name: String = "",
    val coupon_list: List<CouponListData>? = null,
    val is_favorite: Int = 0,
    val favorite_count: Int? = 10265,
    val comment_list: List<VideoCommentBean>? = null,
    val comment_count: Int = 0,
    val game_download_url: String = ""
) {

    /**
     * Builds a new GameInfoVo and copies seven fields into it; every other GameInfoVo field keeps
     * whatever that class sets by default.
     */
    fun toGameInfo(): GameInfoVo {
        val gameInfo = GameInfoVo()
        gameInfo.gameid = gameid
        gameInfo.gameDownloadUrl = game_download_url
        gameInfo.client_package_name = client_package_name
        gameInfo.client_size = client_size
        gameInfo.game_type = game_type
        gameInfo.gameicon = gameicon
        // The result's gamename_a receives this bean's gamename value, not its gamename_a field.
        gameInfo.gamename_a = gamename

        return gameInfo
    }
}
