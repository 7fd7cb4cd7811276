/*
 * Serializable pair of optional description and amount strings, null when missing.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

@Serializable
data class GameFreeDescDataKt(
    val desc: String? = null,//description
    val amount: String? = null,
)
