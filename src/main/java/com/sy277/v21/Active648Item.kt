/*
 * Holds one game entry decoded by kotlinx.serialization, with optional card info, and turns it
 * into a GameInfoVo for code that works with that type.
 */
package com.sy277.v21

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a field missing from the input decodes to an empty string, zero or
 * null.
 */
@Serializable
data class Active648Item(
    val game_download_url: String = "",
    val genre_str: String = "",
    val gameicon: String = "",//游戏图标
    val gamename: String = "",//游戏名称
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameid: Int = 0,//游戏id
    val game_type: Int = 0,
    val game_accelerator: Int = 0,
    val cardid: String = "",
    val cardinfo: Active64Card? = null,
    val client_size: String = "",//"大小",
    val client_package_name: String = "",// 包名
) {

    /**
     * Only the id, download URL, package name, size, type, icon and name are copied; genre,
     * accelerator and card fields are dropped.
     */
    fun toGameInfo(): GameInfoVo {
        return GameInfoVo().apply {
            // The this@Active648Item label is needed because GameInfoVo has properties with the
            // same names, which would otherwise shadow these.
            gameid = this@Active648Item.gameid
            gameDownloadUrl = this@Active648Item.game_download_url
            client_package_name = this@Active648Item.client_package_name
            client_size = this@Active648Item.client_size
            game_type = this@Active648Item.game_type
            gameicon = this@Active648Item.gameicon
            gamename_a = this@Active648Item.gamename
        }
    }
}
