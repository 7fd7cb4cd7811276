/*
 * Serializable JumpKt subclass holding a picture, client type and two titles; missing fields
 * decode as empty strings.
 */
package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class FloatJumpInfoKt(
    val pic:String="",
    val client_type:String="",
    val title:String="",
    val title2:String="",
):JumpKt()
