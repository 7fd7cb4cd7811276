/*
 * Serializable community counters; each field decodes as zero when missing from the input.
 */
package com.sy277.app.core.data.model.community

import kotlinx.serialization.Serializable

@Serializable
data class CommunityStatBean(
    val comment_verify_count: Int = 0,
    val answer_verify_count: Int = 0,
    val be_praised_count: Int = 0,
)
