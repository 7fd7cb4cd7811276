/*
 * Serializable element type of WxGameDataVo.list, in which every text field defaults to an empty
 * string.
 */
package com.sy277.app.core.data.model.game.wx

import kotlinx.serialization.Serializable

@Serializable
class WxGameVo {
    /**
     * Only id and last are var, and both start at 0.
     */
    var id: Long = 0
    val appid: String = ""
    val appname: String = ""
    val brief_intro: String = ""
    val logo: String = ""
    val category_2_name: String = ""
    val category_3_name: String = ""
    val user_name: String = ""
    val logo_square: String = ""
    val link_url: String = ""
    var last: Long = 0
}
