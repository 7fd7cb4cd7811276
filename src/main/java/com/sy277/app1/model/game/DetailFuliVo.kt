package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The welfare part of a game's detail page: welfare coins usable in the game (at [rate] coins a
 * yuan), 0.1折 coupons, the total of its coupons and the number of its gift cards ("0" when none).
 */
data class DetailFuliVo(
    val fuLiBiEnable: Boolean,
    val dot1Coupon: Boolean,
    val rate: Int,
    val couponTotal: String,
    val gameid: Int,
    val isDotGame: Boolean,
    val cardSize: String,
) {
    fun is0d1z(): Boolean = isDotGame

    companion object {
        fun from(vo: GameInfoVo): DetailFuliVo {
            val total = vo.coupon_list.sumOf { it.amount.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO }
            return DetailFuliVo(
                fuLiBiEnable = vo.benefits_coin_open == 1,
                dot1Coupon = vo.isApplyCoupon01,
                rate = vo.benefits_coin_rate,
                couponTotal = total.stripTrailingZeros().toPlainString(),
                gameid = vo.gameid,
                isDotGame = vo.isApplyCoupon01,
                cardSize = vo.cardlist.size.toString(),
            )
        }
    }
}
