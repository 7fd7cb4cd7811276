/*
 * Data holder for payment options: pay types, child pay types grouped under Int keys, currency
 * text, two lists and a BigDecimal rate defaulting to zero.
 */
package com.sy277.app.core.data.model.pay

import com.sy277.app2.apiv2.model.RaChildData
import java.math.BigDecimal

data class RItem(
    val pt: List<PayTypeChild> = ArrayList(),
    val ptChildren: Map<Int, List<PayTypeChild>> = LinkedHashMap(),
    val currency: String = "",
    val currencySynbol: String = "",
    val currencyName: String = "",
    val hdMax: String = "",
    val hdList: List<RaChildData> = arrayListOf(),
    val currencyList: List<StoreBean> = ArrayList(),
    val rate: BigDecimal = BigDecimal.ZERO
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var childName: String = ""
}
