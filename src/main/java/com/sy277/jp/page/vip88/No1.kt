/*
 * Serializable price, title, coupon multiplier and image URLs, with a helper that lays the images
 * into rows of three.
 */
package com.sy277.jp.page.vip88

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class No1(
    val price: Int = 0,
    val title: String = "",
    @SerialName("coupon_multiply")
    val couponMultiply: Int = 2,
    val images2: List<String> = mutableListOf(),
){
    /**
     * For example, images2 [a, b] with multiplier 2 gives rows [a, a, b] and [b, "", ""], and an
     * empty list gives no rows.
     */
    fun getPages(): MutableList<List<String>>
    = buildList {
        if (couponMultiply>1){//多乘乘
            for (url in images2) {
                for(i in 0 until couponMultiply){
                    add(url)
                }
            }
        }else{
            addAll(images2)
        }
    }.chunked(3).map {
        (it + List(3-it.size) {
            ""
        }).toMutableList()
    }.toMutableList()
}
