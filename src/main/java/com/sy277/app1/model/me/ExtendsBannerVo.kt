/*
 * Serializable banner entry with client type, slider id and picture fields, extending JumpKt.
 */
package com.sy277.app1.model.me

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class ExtendsBannerVo(
    val client_type:String = "",
    val slider_id:String = "",
    val pic:String = ""):JumpKt()
