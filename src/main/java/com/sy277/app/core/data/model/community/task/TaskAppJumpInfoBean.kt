/*
 * Serializable task jump entry with a picture and two titles; every field defaults to an empty
 * string, so absent keys still decode.
 */
package com.sy277.app.core.data.model.community.task

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class TaskAppJumpInfoBean(
    val ad_pic: String = "",
    val title: String = "",
    val title2: String = ""
): JumpKt()
