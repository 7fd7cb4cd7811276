/*
 * Holds one price entry decoded from JSON with kotlinx.serialization, reading its six numeric
 * fields through SafeIntSerializer and keeping the rest as strings.
 */
package com.sy277.app2.jp.pages.flk

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional: a missing
 * key decodes to an empty string or 0 instead of failing.
 */
@Serializable
data class FlkPrice(
    val name: String = "",
    @Serializable(with = SafeIntSerializer::class)
    val id: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val days: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val flb: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val day_amount: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val price: Int = 0,
    
    val text: String = "",
    val value: String = "",
    val desc: String = ""
)
