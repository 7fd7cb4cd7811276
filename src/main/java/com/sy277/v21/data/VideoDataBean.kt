/*
 * Serializable holder for an optional list of video items, left null when the field is absent.
 */
package com.sy277.v21.data

import kotlinx.serialization.Serializable

@Serializable
data class VideoDataBean(
    val list: List<VideoItemBean>? = null,
)
