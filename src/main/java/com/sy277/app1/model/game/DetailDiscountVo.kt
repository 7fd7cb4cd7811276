package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The discount part of a game's detail header: which label shows (see GameInfoVo.showDiscount),
 * the flash type, and the discount in force.
 */
data class DetailDiscountVo(
    val showDiscount: Int,
    val hideDiscountLabel: Int,
    val flashType: Int,
    val isFlash: Int,
    val discount: BigDecimal,
) {
    /** "8.8折" (Chinese) or "12%off"; without the unit when [unit] is false. */
    fun discountStr(unit: Boolean = true): String {
        val zh = I18nHelper.isZh()
        val d = if (zh) discount else DecimalUtils.calcGlobalDiscount(discount)
        val text = d.setScale(if (zh) 2 else 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
        return if (!unit) text else if (zh) "${text}折" else "${text}%off"
    }

    companion object {
        fun from(vo: GameInfoVo) = DetailDiscountVo(vo.showDiscount(), vo.hide_discount_label, vo.flash_type, vo.is_flash(), vo.discount1)
    }
}
