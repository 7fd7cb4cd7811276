/*
 * Maps four snake_case JSON keys to Int fields, each decoded through SafeIntSerializer; a key
 * absent from the input leaves its field at 0.
 */
package com.sy277.app1.model.plus

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName repeats its property name, so renaming a property without its annotation leaves
 * the JSON keys unchanged.
 */
@Serializable
data class PlusCardInfo(
    @SerialName("preferential_amount")
    @Serializable(with = SafeIntSerializer::class)
    val preferential_amount: Int = 0,
    @SerialName("total")
    @Serializable(with = SafeIntSerializer::class)
    val total: Int = 0,
    @SerialName("vip_level")
    @Serializable(with = SafeIntSerializer::class)
    val vip_level: Int = 0,
    @SerialName("expiry_time")
    @Serializable(with = SafeIntSerializer::class)
    val expiry_time: Int = 0
)
