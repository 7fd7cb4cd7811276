/*
 * Groups one VIP purchase option's level, days, price and payment settings.
 */
package com.sy277.v31.vip

import com.sy277.jp.page.vip88.RateArr

data class PayParamVo(
    var level:Int,
    var day:Int,
    var price:Int,
    var paySort: MutableList<Int>,
    var payRate: RateArr,
)
