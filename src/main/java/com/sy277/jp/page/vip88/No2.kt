/*
 * Holds one rate string read by kotlinx.serialization, left empty when the input omits it.
 */
package com.sy277.jp.page.vip88

import kotlinx.serialization.Serializable

@Serializable
data class No2(
    val rate: String = ""
)
