/*
 * Serializable record where every field has a default, so absent keys decode as zero or empty
 * text; amounts stay strings.
 */
package com.sy277.app.core.data.model.recycle

import kotlinx.serialization.Serializable

@Serializable
data class XhRecycleItemVo(
    val gameid: Int = 0,
    val xh_username: String = "",
    val uid: Int = 0,
    val rmb_total: String = "",
    val xh_showname: String = "",
    val recycle_gold: String = "",
)
