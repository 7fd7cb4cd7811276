/*
 * Serializable popup item with picture, size and close settings, extending JumpKt.
 */
package com.sy277.app1.model.main

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * Omitted JSON keys decode as zero or as an empty string.
 */
@Serializable
data class PopItemKt(
    val width_v: Int = 0,
    val pic: String = "",
    val client_type: Int = 0,
    val height_v: Int = 0,
    val close_pos: Int = 0,
    val show_time_type: String = "",
) : JumpKt()
