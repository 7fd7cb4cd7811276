/*
 * A serializable game server list entry, decoded from JSON with lenient number serializers, plus
 * helpers that choose and format the discount to show and build an item's label keys. The discount
 * helpers pick flash_discount when is_flash is 1 and discount otherwise. itemLabels combines
 * discount tiers, the 648 and accelerator flags, and, for game_type 1, extra label names. The text
 * helpers read the locale through I18nHelper on each call.
 */
package com.sy277.app2.jp.pages.kfb

import com.sy277.app.R
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import com.sy277.app2.model.kt.GameFreeDescDataKt
import com.sy277.app2.model.kt.GameLabelKt
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every field has a default, so a missing key decodes to that default. hot_num is written as
 * hot_value but also read from a hot_num key.
 */
@Serializable
data class ServerListKt(
    val gamename_a: String? = null,
    val gamename_b: String? = null,
    @Serializable(with = SafeIntSerializer::class)
    val hide_discount_label: Int = 0,
    /**游戏id */
    @Serializable(with = SafeIntSerializer::class)
    val gameid: Int = 0,
    /**游戏名 */
    val gamename: String? = null,
    /** 1——官服，2——BT服, 3——版本服, 4——渠道服, 5——测试服, 6——碎片服. */
    @Serializable(with = SafeIntSerializer::class)
    val game_type: Int = 0,
    /**图标 */
    val gameicon: String? = null,
    /**游戏类型 */
    val genre_str: String? = null,
    /**区服名 */
    val servername: String? = null,
    /** 区服id. */
    @Serializable(with = SafeIntSerializer::class)
    val serverid: Int = 0,
    /**开服时间 */
    @Serializable(with = SafeLongSerializer::class)
    val begintime: Long = 0L,
    /** 充值的比率，如100表示100%. */
    @Serializable(with = SafeIntSerializer::class)
    val payrate: Int = 0,
    /** 安装包大小.单位：M. */
    val client_size: Float = 0f,
    /** 该服闪电玩是否显示. 0-不显示；1-显示. */
    @Serializable(with = SafeIntSerializer::class)
    val is_flash: Int = 0,
    /** 游戏的通用折扣.单位：折. 例如0.1表示0.1折 */
    @Serializable(with = BigDecimalSerializer::class)
    val discount: BigDecimal = BigDecimal.ZERO,
    /**闪电玩专属折扣.单位：折. */
    @Serializable(with = BigDecimalSerializer::class)
    val flash_discount: BigDecimal = BigDecimal.ZERO,
    /**第一标签=列表首个标签 */
    val first_label: GameLabelKt? = null,
    /** 是否最新游戏：0-否；1-是. */
    @Serializable(with = SafeIntSerializer::class)
    val if_newest: Int = 0,
    /**游戏简介 */
    val game_summary: String? = null,
    /** 热度. */
    @JsonNames("hot_num")
    @SerialName(value = "hot_value")
    @Serializable(with = SafeIntSerializer::class)
    val hot_num: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val has_648: Int = 0,
    /** 游戏是否拥有加速功能 0为否，1为是 */
    @Serializable(with = SafeIntSerializer::class)
    val game_accelerator: Int = 0,
    val game_labels: List<GameLabelKt?>? = null,
    @Serializable(with = SafeIntSerializer::class)
    val is_free: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val is_hot: Int = 0,
    val free_desc: GameFreeDescDataKt? = null,
){
    fun isLowDiscount():Boolean{
        // True when discount is at most 0.1, or when flash_discount is above zero and at most 0.1.
        // A zero flash_discount is excluded, so discount 0.5 with flash 0 gives false, while flash
        // 0.08 gives true.
        return DecimalUtils.eqlt(discount, BigDecimal("0.1")) || (DecimalUtils.lt(BigDecimal.ZERO, flash_discount) && DecimalUtils.eqlt(flash_discount, BigDecimal("0.1")))
    }


    /**
     * 要显示的折扣
     */
    fun getDiscount1(): BigDecimal {

        // flash_discount is returned whenever is_flash is 1, even if it is zero.
        return if (is_flash == 1) {
            flash_discount
        } else {
            discount
        }
    }
/**
 * 要显示的折扣
 */
    fun shouldShowDiscount1(): String {
        // For game_type 1 the inner value is forced to 1, so discount1 is null and no discount
        // shows. For other types it is hidden only when hide_discount_label is 1.
        val discount1 = if ((if (game_type == 1) 1 else hide_discount_label) != 1) {
            if (is_flash == 1) {
                flash_discount
            } else {
                discount
            }
        } else null
        // Only values strictly between 0 and 10 produce text. Null, zero, negative and values of
        // 10 or more fall through to the empty string.
        if (discount1 != null && DecimalUtils.gt(BigDecimal.TEN, discount1)) {
            if (DecimalUtils.lt(BigDecimal.ZERO, discount1)) {
                if (I18nHelper.isZh()) {
                    // Chinese locales show the 折 value truncated to two decimals without trailing
                    // zeros: 0.456 becomes "0.45" and 1.50 becomes "1.5".
                    return discount1.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
                }
                // Other locales convert through calcGlobalDiscount, then round to one decimal
                // HALF_DOWN.
                return (DecimalUtils.calcGlobalDiscount(discount1)).setScale(1,  RoundingMode.HALF_DOWN).stripTrailingZeros().toPlainString()
            }
        }
        return "";
    }


    /**
     * 要显示的文案
     */
    fun shouldShowDiscount2(): String {
        // This is the text shown next to the number from shouldShowDiscount1. Outside Chinese it
        // is "off".
        return if (I18nHelper.isZh()) I18nHelper.getStr(R.string.code_68a820f1) else "off";
    }

    /**
     * 是否包含648字样的标签
     */
    private fun labelContains648(): Boolean {
        if (null == game_labels) return false;
        for (label in game_labels) {
            // A null label or name counts as empty and never matches.
            val labelName = label?.label_name ?: "";
            if (labelName.contains("648")) return true;
        }
        return false;
    }

    fun itemLabels(): ArrayList<String> {
        val list = arrayListOf<String>()

        // BigDecimal equality also compares scale, so only values with scale 1 or 2 that equal
        // these constants exactly match. For example, 0.10 does not match 0.1.
        if (discount == BigDecimal.valueOf(0.1)) {
            list.add("zk_0.1")
        } else if (discount == BigDecimal.valueOf(0.05)) {
            list.add("zk_0.05")
        } else if (discount == BigDecimal.valueOf(0.01)) {
            list.add("zk_0.01")
        }

        // pic_648 is added only when no label name already contains 648, so the mark is not shown
        // twice.
        if (!labelContains648() && has_648 == 1) {
            list.add("pic_648")
        }

        if (game_accelerator == 1) {
            list.add("pic_speed")
        }


        // For game_type 1, the names at indices 1 to 3 are appended and index 0 is skipped. A null
        // entry adds an empty string.
        if (game_type == 1) {
            game_labels?.let {
                if (it.size > 1) {
                    list.add(it[1]?.label_name ?: "")
                }

                if (it.size > 2) {
                    list.add(it[2]?.label_name ?: "")
                }

                if (it.size > 3) {
                    list.add(it[3]?.label_name ?: "")
                }
            }

        }
        return list

    }
}
