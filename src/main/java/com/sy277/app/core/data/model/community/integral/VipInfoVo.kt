/*
 * Immutable kotlinx-serialization record; every field has a zero or empty default, so absent keys
 * still decode.
 */
package com.sy277.app.core.data.model.community.integral

import kotlinx.serialization.Serializable

/**
 * Snake_case property names double as the serialized keys.
 */
@Serializable
data class VipInfoVo(
  val g_id: Int = 0,
  val days: Int = 0,
  val integral: Int = 0,
  val goods_pic: String = "",
  val total_count: Int = 0,
  val get_count: Int = 0,
  val status_v: Int = 0,
  val game_type: String = ""
)
