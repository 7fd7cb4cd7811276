/*
 * Serializable record of five Strings extending JumpKt; the empty defaults let decoding succeed
 * when keys are absent.
 */
package com.sy277.app.core.data.model.pay

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class RechargeAD(
    val num_id: String = "",
    val pic: String = "",
    val title: String = "",
    val content: String = "",
    val appid: String = ""
) : JumpKt()
