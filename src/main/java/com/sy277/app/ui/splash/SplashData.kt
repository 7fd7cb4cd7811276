/*
 * Models one record decoded with kotlinx.serialization, where the serial names map the JSON key
 * id_value onto the idValue property.
 */
package com.sy277.app.ui.splash

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so input that lacks a key still decodes instead of
 * throwing a missing-field error.
 */
@Serializable
data class SplashDataKt(
    @SerialName("begintime") val begintime: String = "",
    @SerialName("endtime") val endtime: String = "",
    @SerialName("id_value") val idValue: String = "",
    @SerialName("pic") val pic: String = "",
    @SerialName("type") val type: String = "",
) : JumpKt()
