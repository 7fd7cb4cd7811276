/*
 * Holds one game entry of a limited-time discount list, deserialized with kotlinx.serialization,
 * with both discount fields read through a custom BigDecimal serializer. When is_flash equals 1
 * the flash discount replaces the regular one, both in the raw value and in the locale-dependent
 * label. toGameInfo copies a subset of fields into a GameInfoVo, parsing numeric strings with
 * fallbacks.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.model.kt.GameLabelKt
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.Serializable

/**
 * 限时折扣 - 游戏
 */
@Serializable
class LimitDiscountContainerDataGameVo(
    /**包名*/
    var client_package_name: String = "",
    var client_size: String = "",
    var client_type: String = "",
    var client_version_code: String = "",
    var client_version_name: String = "",
    /**折扣数，显示为 8.8折/8.8%off*/
    @Serializable(with = BigDecimalSerializer::class)
    var discount: BigDecimal = BigDecimal.TEN,
    /**闪降折扣，显示为 8.8折/8.8%off*/
    @Serializable(with = BigDecimalSerializer::class)
    var flash_discount: BigDecimal = BigDecimal.TEN,
    /**闪降结束时间*/
    var flash_discount_endtime: String = "",
    /**闪降类型*/
    var flash_type: String = "",
    /**游戏标签集合*/
    var game_labels: MutableList<GameLabelKt>? = mutableListOf(),
    var game_summary: String = "",
    var game_type: String = "",
    var gameicon: String = "",
    var pic: String = "",
    var gameid: String = "",
    var gamename: String = "",
    var gamename_a: String = "",
    var gamename_b: String = "",
    var gameshort: String = "",
    var genre_str: String = "",
    /**礼券数*/
    var coupon_amount: Int = 0,
    var has_coupon: Int = 0,
    /**
     * 是否隐藏折扣标签
     */
    var hide_discount_label: Int = 0,
    var is_flash: Int = 0,
    var offline: Int = 0,
    var online_time: String = "",
    var payrate: String = "",
    var video_pic: String = "",
    var video_url: String = "",
    var coupon_list: List<CouponInfoVo>? = null,
    /**游戏下载地址*/
    var game_download_url: String = "",
    /**是否需要分包*/
    var need_split_apk: String = ""
) {
    /**
     * Returns the raw BigDecimal text without rounding or trimming, so a value of 8.80 comes back
     * as "8.80", unlike the labels built below.
     */
    fun getDisount1(): String {
        return if (is_flash == 1) {
            flash_discount.toString()
        } else {
            discount.toString()
        }
    }

    /**
     * 转成GameInfoVo对象
     */
    fun toGameInfo(): GameInfoVo {
        return GameInfoVo().apply {
            // A missing or non-numeric id, such as an empty string, becomes -1 rather than
            // throwing.
            this.gameid = this@LimitDiscountContainerDataGameVo.gameid.toIntOrNull() ?: -1
            this.gameDownloadUrl = this@LimitDiscountContainerDataGameVo.game_download_url
            this.client_package_name = this@LimitDiscountContainerDataGameVo.client_package_name
            this.client_size = this@LimitDiscountContainerDataGameVo.client_size
            this.game_type = this@LimitDiscountContainerDataGameVo.game_type.toIntOrNull() ?: -1
            // Unlike the other parsed fields, an empty or non-numeric value falls back to 1, not
            // -1.
            this.need_split_apk = this@LimitDiscountContainerDataGameVo.need_split_apk.toIntOrNull() ?: 1
            this.gameicon = this@LimitDiscountContainerDataGameVo.gameicon
            // The target's gamename_a is filled from gamename, not from this object's gamename_a.
            this.gamename_a = this@LimitDiscountContainerDataGameVo.gamename
        }
    }

    /**
     * Only is_flash == 1 selects the flash discount; any other value, including 0, falls through
     * to the regular discount label.
     */
    fun flashDiscountStr(): String {
        if (is_flash == 1) {
            return if (I18nHelper.isZh()) {
                "${
                    flash_discount.setScale(2, RoundingMode.DOWN)
                        .stripTrailingZeros().toPlainString()
                }折"
            } else {
                "${
                    DecimalUtils.calcGlobalDiscount(flash_discount).setScale(1, RoundingMode.DOWN)
                        .stripTrailingZeros().toPlainString()
                }%off"
            }
        }
        // Reached for every non-flash entry, so flash_discount and flash_discount_endtime are
        // ignored there.
        return discountStr()
    }

    fun discountStr(): String {
        // Truncates toward zero to two places, then strips zeros: 8.800 gives "8.8折" and 9.999
        // gives "9.99折". The default TEN becomes 10.00, then 1E+1, and toPlainString prints "10",
        // giving "10折". Otherwise the value passes through DecimalUtils.calcGlobalDiscount and is
        // truncated to one place before "%off" is added.
        return if (I18nHelper.isZh()) {
            "${discount.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()}折"
        } else {
            "${DecimalUtils.calcGlobalDiscount(discount).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()}%off"
        }
    }
}
