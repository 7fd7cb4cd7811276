package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

/**
 * The categories a feedback is filed under, and how many feedbacks the user has sent (count).
 */
@Serializable
data class FeedBackTypeListData(
    val count: Int = 0,
    val list: List<FeedBackTypeVo> = emptyList(),
) {
    @Serializable
    data class FeedBackTypeVo(val id: String = "", val name: String = "")
}
