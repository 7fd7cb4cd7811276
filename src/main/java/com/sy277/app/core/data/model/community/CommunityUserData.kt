/*
 * Serializable community data for a user; missing fields decode as null, or as zero for the track
 * count.
 */
package com.sy277.app.core.data.model.community

import kotlinx.serialization.Serializable

@Serializable
data class CommunityUserData(
    val community_info: CommunityInfoVo? = null,
    val game_track_count: Int = 0,
    val community_stat: CommunityStatBean? = null,
    val game_track_list: List<GameTrackListBean>? = null,
)
