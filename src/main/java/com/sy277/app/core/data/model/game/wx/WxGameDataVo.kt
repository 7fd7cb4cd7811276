/*
 * Serializable container whose list and category_list start as null and have private setters,
 * while channel_tag defaults to an empty string.
 */
package com.sy277.app.core.data.model.game.wx

import kotlinx.serialization.Serializable

@Serializable
class WxGameDataVo {
    var list: List<WxGameVo>? = null
        private set
    var category_list: List<String>? = null
        private set
    val channel_tag: String = ""
}
