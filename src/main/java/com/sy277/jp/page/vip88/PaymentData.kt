/*
 * Pairs the rate data under rate_arr with the payment configuration under payment_config; either
 * stays null when its key is absent.
 */
package com.sy277.jp.page.vip88

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentData(
    @SerialName("rate_arr")
    val rateArr: RateArr? = null,
    @SerialName("payment_config")
    val config: PaymentConfig? = null,
)
