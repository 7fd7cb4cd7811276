/*
 * Serializable payment data that pairs an optional rate_arr, null when absent, with a mutable list
 * of pay_sort integers that defaults to empty.
 */
package com.sy277.app.core.data.model.transaction

import com.sy277.jp.page.vip88.RateArr
import kotlinx.serialization.Serializable

@Serializable
data class TradePayDataData(
    val rate_arr:RateArr? = null,
    val pay_sort:MutableList<Int> = mutableListOf()
)
