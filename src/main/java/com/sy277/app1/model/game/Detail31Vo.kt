/*
 * Builds a Detail31Vo from a GameInfoVo. The coupon and card lists are copied into new ArrayLists,
 * and the game id and two coupon flags are carried over.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.CouponInfoVo

data class Detail31Vo(
    val couponList: List<CouponInfoVo>,
    val cardList: List<CardlistBean>,
    val gameId: Int,
    val isDotGame: Boolean,
    val isHasCoupon: Boolean,
) {
    companion object {
        fun from(vo: GameInfoVo): Detail31Vo {
            return Detail31Vo(
                couponList = vo.coupon_list.let {
                    val list = ArrayList<CouponInfoVo>()
                    // The isNotEmpty check only skips addAll on an empty source, so the result is
                    // an empty list either way.
                    if (it.isNotEmpty()) {
                        list.addAll(it)
                    }
                    list
                },
                cardList = vo.cardlist.let {
                    val list = ArrayList<CardlistBean>()
                    if (it.isNotEmpty()) {
                        list.addAll(it)
                    }
                    list
                },
                gameId = vo.gameid,
                isDotGame = vo.isApplyCoupon01,
                isHasCoupon = vo.isHasCoupon,
            )
        }
    }
}
