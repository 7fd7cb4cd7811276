/*
 * Turns a GameInfoVo into the text and flags of a game detail header. DetailDiscountVo decides
 * whether discount text appears and which prefix it gets, and InitDataHelper.GMControl picks the
 * icon source. Every other field falls back to an empty string or a fixed default.
 */
package com.sy277.app1.model.game

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app1.AppModel
import com.sy277.app2.utils.I18nHelper

data class DetailBaseVo(
    val gt: Int,
    val name1: String,
    val name2: String,
    val genre: String,
    val size: String,
    val icon: String,
    val intro: String,
    val description: String,
    val discount: String,
    val discountInfo: String,
    val free: Boolean,
    val jiasu: Boolean
) {
    companion object {
        fun from(vo: GameInfoVo): DetailBaseVo {
            val isCN = AppModel.isCN()
            val isLowDiscount = vo.isLowDiscount()
            val discountVo = DetailDiscountVo.from(vo)

            // 计算折扣相关字段
            var discount = ""
            val discountInfo: String
            // Discount text is hidden only when showDiscount is 0 and hideDiscountLabel is 1; in
            // that case discount and discountInfo both stay empty.
            if (discountVo.showDiscount == 0 && discountVo.hideDiscountLabel == 1) {
                discountInfo =  ""
            } else {
                discount = vo.discountStrWithoutZhe()
                val sbDiscount = StringBuilder()
                // Flash types 2 to 5 choose their own prefix only while isFlash is 1. Every other
                // case uses the type-2 prefix, so the else branch below is never taken.
                if (discountVo.flashType in 2..5 && discountVo.isFlash == 1) {
                    val endsInStr = when (discountVo.flashType) {
                        2 -> I18nHelper.getStr(R.string.code_68a821c7)
                        3 -> I18nHelper.getStr(R.string.code_68a821c8)
                        4 -> I18nHelper.getStr(R.string.code_68a821c9)
                        5 -> I18nHelper.getStr(R.string.code_68a821ca)
                        else -> I18nHelper.getStr(R.string.code_68a821c7)
                    }
                    sbDiscount.append(endsInStr)
                } else {
                    sbDiscount.append(I18nHelper.getStr(R.string.code_68a821c7))
                }
                sbDiscount.append(discountVo.discountStr())
                sbDiscount.append(", ")
                // discountInfo reads prefix, then discountStr(), then ", ", then this resource
                // formatted with discountStr(false).
                sbDiscount.append(I18nHelper.getStr1(R.string.code_68a821ce, discountVo.discountStr(false)))
                discountInfo = sbDiscount.toString()
            }

            // 游戏基本信息
            val gt = vo.game_type
            val name1 = vo.gamename_a ?: ""
            val name2 = vo.gamename_b ?: ""
            val genre = vo.genreStr ?: ""
            // A null client_size gives "0.00MB"; any other value just gets "MB" appended, so 12.5
            // becomes "12.5MB".
            val size = "${vo.client_size ?: "0.00"}MB"
            // With GMControl on, gameicon2 wins and gameicon is the fallback; with it off,
            // gameicon2 is ignored.
            val icon = if (InitDataHelper.GMControl) vo.gameicon2 ?: vo.gameicon ?: "" else vo.gameicon ?: ""
            val intro = vo.game_summary ?: ""
            // When game_description is null, description falls back to the summary and so equals
            // intro.
            val description = vo.game_description ?: vo.game_summary ?: ""
            val free = vo.is_free() == 1
            val jiasu = vo.gameAccelerator == 1
            return DetailBaseVo(
                gt = gt,
                name1 = name1,
                name2 = name2,
                genre = genre,
                size = size,
                icon = icon,
                intro = intro,
                description = description,
                discount = discount,
                discountInfo = discountInfo,
                free = free,
                jiasu = jiasu
            )
        }
    }
}
