/*
 * Holds one serializable game entry of an album and decides which discount it shows. The flash
 * discount replaces the normal one when is_flash is 1, and hide_discount_label or game_type decide
 * whether any label appears.
 */
package com.sy277.app.core.data.model.mainpage.gamealbum

import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
data class GameAlbumItem(
    var gamename_a: String = "",
    var gamename_b: String = "",

    val gameid: Int = 0,
    val gamename: String = "",
    val gameicon: String = "",
    val game_type: Int = 0,
    val genre_str: String = "",
    val game_label: String = "",
    val is_flash: Int = 0,
    val hide_discount_label: Int = 0,
    @Serializable(with = BigDecimalSerializer::class)
    val discount: BigDecimal = BigDecimal.TEN,
    @Serializable(with = BigDecimalSerializer::class)
    val flash_discount: BigDecimal = BigDecimal.TEN,
) {

    /**
     * Only is_flash equal to 1 selects flash_discount, so 0 or 2 both fall back to discount.
     */
    val discount1: BigDecimal
        get() = if (is_flash == 1) {
            flash_discount
        } else {
            discount
        }

    // 0: label hidden, 1: normal discount, 2: flash discount
    fun showDiscount(): Int {
        // The hide flag is tested first, so it yields 0 even for flash items.
        return if (hide_discount_label == 1) {
            0
        } else {
            if (is_flash == 1) {
                2
            } else {
                1
            }
        }
    }

    /**
     * Compares both fields regardless of is_flash, so a non-flash item can count as low through
     * flash_discount.
     */
    fun isLowDiscount(): Boolean {
        return DecimalUtils.lt(discount, BigDecimal("0.1"))
                || DecimalUtils.lt(flash_discount, BigDecimal("0.1"))
    }

    /**
     * Unlike showDiscount, game_type 1 also hides the label here.
     */
    fun hideDiscountLable():Boolean{
        if(game_type == 1) return true
        return hide_discount_label == 1
    }
}
