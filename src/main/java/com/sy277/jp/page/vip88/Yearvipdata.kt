/*
 * Serializable record of a title, price and two nested parts, all defaulted.
 */
package com.sy277.jp.page.vip88

import kotlinx.serialization.Serializable

@Serializable
data class Yearvipdata(
    val title: String = "",
    val price: Int = 0,
    val no1: No1 = No1(),
    val no2: No2 = No2()
)
