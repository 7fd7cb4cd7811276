package com.sy277.app.core.data.model.transaction

import kotlinx.serialization.Serializable

/**
 * A sub-account on sale: cdays days of play in which xh_pay_total was paid into the game. In the
 * user's own lists it also carries its goods_status (see TransactionMainFragment) and, for a purchase, the order.
 */
@Serializable
data class TradeGoodInfoVo(
    val gid: String = "",
    val gameid: String = "",
    val gamename: String = "",
    val goods_title: String = "",
    val goods_pic: String = "",
    val goods_price: String = "",
    val xh_pay_total: String = "",
    val cdays: Int = 0,
    val goods_status: Int = 0,
    val orderid: String = "",
)
