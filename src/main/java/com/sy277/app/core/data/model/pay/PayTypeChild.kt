/*
 * Holds one payment option decoded from JSON by kotlinx.serialization, with JSON keys mapped onto
 * the properties by SerialName.
 */
package com.sy277.app.core.data.model.pay

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty strings, zero or an empty list.
 */
@Serializable
open class PayTypeChild(
    @SerialName("payment_type")
    var type: String = "",
    @SerialName("payment_method_type")
    var payType2: String = "",
    @SerialName("payment_method_title")
    var title: String = "",
    @SerialName("payment_type_id")
    @Serializable(with = SafeIntSerializer::class)
    var payType: Int = 0,
    var img: String = "",
    var alias: String = "",
    var iso: List<String> = mutableListOf()
)
