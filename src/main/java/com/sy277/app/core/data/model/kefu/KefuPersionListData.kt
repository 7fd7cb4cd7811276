/*
 * Decodes one list entry from JSON, renaming kf_name and is_opinion; missing keys fall back to
 * empty strings or zero.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KefuPersionListData(
    val kid: String = "",
    @SerialName("kf_name") val kfName: String = "",
    @SerialName("is_opinion") val isOpinion: Int = 0,
    val type: Int = 0,
)
