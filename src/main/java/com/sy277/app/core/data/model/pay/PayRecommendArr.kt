/*
 * Holds a payment option's currency, pay type, success flag and child type fields, read from
 * snake_case JSON keys through kotlinx.serialization.
 */
package com.sy277.app.core.data.model.pay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON take the defaults below; paytype has no SerialName, so its key stays
 * "paytype".
 */
@Serializable
data class PayRecommendArr(
    //币种code
    @SerialName("currency_code")
    var currencyCode: String = "0",
    //付款方式类型
    var paytype: Int = 0,
    @SerialName("is_success_pay")
    var isSuccessPay: Int = 0,
    @SerialName("paytype_child_id")
    var paytypeCodeId: Int = 0,
    @SerialName("paytype_child_str")
    var paytypeCodeId2: String = ""
)
