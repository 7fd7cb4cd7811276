/*
 * Decodes an op string and an optional coupon from JSON with kotlinx.serialization.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to the defaults, and coupon_info is read from the key conpon_info.
 */
@Serializable
data class GameAppointmentOpData(
    val op: String = "",
    @SerialName("conpon_info")
    val coupon_info: GameAppointmentOpBookCoupon? = null
)
