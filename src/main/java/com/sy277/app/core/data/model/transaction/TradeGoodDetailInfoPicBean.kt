/*
 * Serializable picture entry holding an id, path and float width and height; any field missing
 * from the input decodes to an empty string or zero.
 */
package com.sy277.app.core.data.model.transaction

import kotlinx.serialization.Serializable

@Serializable
data class TradeGoodDetailInfoPicBean(
    val pid:String = "",
    val pic_path:String = "",
    val pic_width:Float = 0f,
    val pic_height:Float = 0f
)
