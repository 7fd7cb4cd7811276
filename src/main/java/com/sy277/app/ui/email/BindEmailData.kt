/*
 * Holds the bind-email payload; send_coupon is decoded through SafeIntSerializer, and both fields
 * have defaults when absent.
 */
package com.sy277.app.ui.email

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BindEmailData(
    @Serializable(with = SafeIntSerializer::class)
    @SerialName("send_coupon")
    val sendCoupon: Int = 0,
    val email: String = "",
)
