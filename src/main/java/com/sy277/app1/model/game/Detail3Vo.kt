/*
 * Builds a Detail3Vo from a GameInfoVo the same way as Detail31Vo, but also copies the server
 * list. Each of the three lists is copied element by element into a fresh ArrayList. Adding or
 * removing entries in the source lists afterwards therefore does not change the built object.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app1.model.main.recommend.CouponInfoVo

data class Detail3Vo(
    val serverList: List<ServerListBean>,
    val couponList: List<CouponInfoVo>,
    val cardList: List<CardlistBean>,
    val gameId: Int,
    val isDotGame: Boolean,
    val isHasCoupon: Boolean,
) {
    companion object {
        fun from(vo: GameInfoVo): Detail3Vo {
            // When a source list is empty, the matching field still gets an empty ArrayList; it is
            // never left out.
            val serverList = ArrayList<ServerListBean>()
            if (vo.serverlist.isNotEmpty()) {
                serverList.addAll(vo.serverlist)
            }
            val couponList = ArrayList<CouponInfoVo>()
            if (vo.coupon_list.isNotEmpty()) {
                couponList.addAll(vo.coupon_list)
            }
            val cardList = ArrayList<CardlistBean>()
            if (vo.cardlist.isNotEmpty()) {
                cardList.addAll(vo.cardlist)
            }
            return Detail3Vo(
                serverList = serverList,
                couponList = couponList,
                cardList = cardList,
                gameId = vo.gameid,
                isDotGame = vo.isApplyCoupon01,
                isHasCoupon = vo.isHasCoupon,
            )
        }
    }
}
