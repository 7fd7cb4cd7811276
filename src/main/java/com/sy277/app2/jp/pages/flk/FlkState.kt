/*
 * Serializable pair of an end time string and a type integer read through SafeIntSerializer.
 */
package com.sy277.app2.jp.pages.flk

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FlkState(
    val endtime: String? = "",
    @Serializable(with = SafeIntSerializer::class)
    val type: Int = 0,
)
