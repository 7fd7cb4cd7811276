/*
 * Serializable pair of a uid, decoded via SafeIntSerializer and defaulting to 0, and a token
 * string.
 */
package com.sy277.app2.model.kt

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TokenChangeDataKt(
    @Serializable(with = SafeIntSerializer::class)
    val uid: Int = 0,
    val token: String = ""
)
