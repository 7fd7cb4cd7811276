/*
 * Holds a serializable picture's id and two paths, and exposes one preferred path.
 */
package com.sy277.app.core.data.model.community.comment

import kotlinx.serialization.Serializable

@Serializable
data class PicInfoVo(
    val pic_id: Int = 0,
    val high_pic_path: String = "",
    val pic_path: String = ""
) {
    /**
     * Uses high_pic_path unless it is empty, in which case pic_path is returned.
     */
    val highPicPath get() = high_pic_path.ifEmpty { pic_path }
}
