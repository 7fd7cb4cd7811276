/*
 * Decoded by property name; absent keys default to 0 or "0", and only total is mutable.
 */
package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

@Serializable
data class PlusDayBean(
    val uid: Int = 0,
    val is_vip: Int = 0,
    var total: String = "0",
    val vip_day: Int = 0,
)
