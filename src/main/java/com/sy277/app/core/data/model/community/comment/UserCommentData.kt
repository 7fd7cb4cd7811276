/*
 * Pairs a nullable comment list with nullable community info, so either key may be missing when
 * kotlinx.serialization decodes it.
 */
package com.sy277.app.core.data.model.community.comment

import com.sy277.app.core.data.model.community.CommunityInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class UserCommentData(
    var list: List<CommentInfoData>? = null,
    var community_info: CommunityInfoVo? = null
)
