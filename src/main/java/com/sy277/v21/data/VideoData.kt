/*
 * Serializable BaseVo subclass carrying an optional VideoDataBean payload, null when absent.
 */
package com.sy277.v21.data

import com.sy277.app.core.data.model.BaseVo
import kotlinx.serialization.Serializable

@Serializable
data class VideoData (
    val data: VideoDataBean? = null
): BaseVo()
