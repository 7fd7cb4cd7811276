/*
 * Holds one currency's code, symbol and grouped pay types, decoded from JSON by
 * kotlinx.serialization.
 */
package com.sy277.app.core.data.model.pay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty defaults, and name is read from the symbol_name key.
 */
@Serializable
data class CurrencyPT(
    val currency: String = "",
    val symbol: String = "",
    @SerialName("symbol_name") val name: String = "",
    val paytypes: List<PayTypeParent> = ArrayList()
)
