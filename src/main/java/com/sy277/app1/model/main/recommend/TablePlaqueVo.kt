/*
 * Holds a recommendation block decoded with kotlinx.serialization: display fields, a type code, a
 * position and a list of game items. Each game item turns its BigDecimal discount values into a
 * label whose format depends on I18nHelper.isZh(). Chinese output shows the stored value plus "折".
 * Other locales pass the value through DecimalUtils.calcGlobalDiscount and add "%off".
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.kt.JumpKt
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.utils.I18nHelper
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Every property has a default, so keys missing from the JSON decode to empty strings, zero, or an
 * empty mutable list.
 */
@Serializable
data class TablePlaqueVo(
    val pic: String = "",
    val title: String = "",
    val labels: String = "",
    val title2: String = "",
    val title2_color: String = "",
    val tp_type: Int = 0,
    val background: String = "",
    val game_items: MutableList<GameItemVo> = mutableListOf(),
    val position: Int = 0,
) : JumpKt() {
    /**
     * Both discount fields default to BigDecimal.TEN when the JSON leaves them out.
     */
    @Serializable
    data class GameItemVo(
        val client_type: String = "",
        val game_label: String = "",
        val game_summary: String = "",
        val game_type: String = "",
        val gameicon: String = "",
        val gameid: String = "",
        val gamename: String = "",
        val gamename_a: String = "",
        val gamename_b: String = "",
        val gameshort: String = "",
        val genre_str: String = "",
        val offline: String = "",
        val online_time: String = "",
        val payrate: String = "",
        val video_url: String = "",
        val game_cloud_code_4: String = "",
        val cloud_game: Int = 0,
        val hide_discount_label: Int = 0,
        val is_flash: Int = 0,
        val game_accelerator: Int = 0,
        @Serializable(BigDecimalSerializer::class)
        val discount: BigDecimal = BigDecimal.TEN,
        @Serializable(BigDecimalSerializer::class)
        val flash_discount: BigDecimal = BigDecimal.TEN,
        val flash_discount_endtime: Long = 0
    ) {

        /**
         * Uses flash_discount only while is_flash is exactly 1; any other value, including the
         * default 0, falls through to discountStr().
         */
        fun flashDiscountStr(): String {
            if (is_flash == 1) {
                return if (I18nHelper.isZh()) {
                    // Truncates toward zero at two decimals, then drops trailing zeros; for
                    // example, 8.567 becomes 8.56 and gives "8.56折".
                    flash_discount.setScale(2, RoundingMode.DOWN).stripTrailingZeros()
                        .toPlainString() + "折"
                } else {
                    DecimalUtils.calcGlobalDiscount(flash_discount)
                        .setScale(1, RoundingMode.DOWN)
                        .stripTrailingZeros()
                        .toPlainString() + "%off"
                }
            }
            return discountStr()
        }

        fun discountStr(): String {
            return if (I18nHelper.isZh()) {
                // toPlainString avoids exponent form after stripping; for example, the default TEN
                // becomes 1E+1 internally yet prints "10折".
                discount.setScale(2, RoundingMode.DOWN).stripTrailingZeros()
                    .toPlainString() + "折"
            } else {
                // Keeps one decimal, truncated toward zero, of whatever calcGlobalDiscount
                // returns.
                DecimalUtils.calcGlobalDiscount(discount)
                    .setScale(1, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString() + "%off"
            }
        }

    }
}
