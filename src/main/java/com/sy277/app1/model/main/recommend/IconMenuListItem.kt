/*
 * Serializable icon menu entry whose missing fields default to 0 or empty strings.
 */
package com.sy277.app1.model.main.recommend

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class IconMenuListItem(
    var menu_id:Int?=0,
    var title:String="",
    var pic:String=""
)
