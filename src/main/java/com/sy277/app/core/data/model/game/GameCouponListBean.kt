package com.sy277.app.core.data.model.game

import com.sy277.app.R
import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.Serializable

/**
 * Description:游戏代金券
 */
@Serializable
data class GameCouponListBean(
    //代金券id
    val coupon_id: Int = 0,
    //代金券金额
    @Serializable(BigDecimalSerializer::class)
    val amount: BigDecimal = BigDecimal.ZERO,
    //(string) 使用条件 满多少可使用,或者消耗礼包币名称
    val use_cdt: String = "",
    //使用范围
    val range: String = "",
    //有效期（string）
    val expiry: String = "",
    //页面类型（string） game game详情页 user前台 -1 无法进入
    val page_type: String = "",
    //代金券名称（string）
    val coupon_name: String = I18nHelper.getStr(R.string.hc_voucher),
    //代金券状态 （0未使用 1可使用 2已使用 3已过期）
    val status: Int = 0,
) {

    /**
     * Truncates to two decimals without rounding up, then drops trailing zeros: 12.999 gives
     * "12.99", 10.50 gives "10.5", 10.00 gives "10". toPlainString stops "10" from printing as
     * "1E+1".
     */
    fun getAmountString(): String {
        return amount.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    }
}
