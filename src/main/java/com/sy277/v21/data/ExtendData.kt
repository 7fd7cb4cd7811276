/*
 * Serializable payload with optional game data (null if missing) and banners (empty if missing).
 */
package com.sy277.v21.data

import com.sy277.app.core.data.model.banner.BannerVo
import kotlinx.serialization.Serializable

@Serializable
data class ExtendData(
    val game_data: ExtendGameData? = null,
    val slider_list: List<BannerVo> = mutableListOf(),
)
