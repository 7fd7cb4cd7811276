/*
 * Holds client build metadata decoded by kotlinx.serialization; both SDK levels go through
 * SafeIntSerializer, and absent fields take their defaults.
 */
package com.sy277.app2.model.kt

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ClientExtendInfoKt(
    @Serializable(SafeIntSerializer::class)
    val targetsdkversion: Int = 0,

    @Serializable(SafeIntSerializer::class)
    val minsdkversion: Int = 0,

    val orientation: String = "",

    val signature: String = "",
)
