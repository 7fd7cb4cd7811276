package com.sy277.app.core.data.model.pay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 全部支付方式
 */
@Serializable
data class AllPayType(
    @SerialName("recommend")
    var area: List<PayTypeParent>? = null,
    var other: List<PayTypeParent>? = null,
    var currencies: List<CurrencyPT>? = null
)
