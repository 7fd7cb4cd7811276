/*
 * Maps each coupon to a (game_type, amount) pair, using 0 for null coupons or fields; a null list
 * yields an empty list.
 */
package com.sy277.app2.model.kt

import kotlin.Pair

fun IntegralMallDataKt.toPairList(): List<Pair<Int, Int>> {
    return coupon_list?.map { coupon ->
        (coupon?.game_type ?: 0) to (coupon?.amount ?: 0)
    } ?: emptyList()
}
