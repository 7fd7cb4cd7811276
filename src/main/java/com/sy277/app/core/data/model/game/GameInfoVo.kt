package com.sy277.app.core.data.model.game

import com.sy277.app.R
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.model.kt.GameLabelKt
import com.sy277.app2.utils.I18nHelper
import com.sy277.v34.model.ApkInfoVo
import com.sy277.v34.model.ClientExtendInfo
import cn.cj.dl.model.DlTask
import com.sy277.app.network.utils.AppChannelUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A game as the server describes it in lists and on its detail page. Every field has a default,
 * so a list entry that carries only a few of them still decodes.
 *
 * game_type: 1 official, 2 BT, 3 H5, 4 single-player (see the tabs of the game list); discounts
 * are in 折 (10 = none, 0.1 = 0.1折).
 */
@Serializable
class GameInfoVo(
    var gameid: Int = 0,
    var gamename: String? = null,
    var gamename_a: String? = null,
    var gamename_b: String? = null,
    var gameicon: String? = null,
    val gameicon2: String? = null,
    var game_type: Int = 0,
    val genre_str: String? = null,
    var client_size: String? = null,
    var client_package_name: String? = null,
    @SerialName("game_download_url")
    var gameDownloadUrl: String? = null,
    var need_split_apk: Int = 0,
    val game_summary: String? = null,
    val game_description: String? = null,
    val pic: String = "",
    val banner_pic: String? = null,
    val video_url: String = "",
    val video_cover: String = "",
    val screenshot: List<String> = emptyList(),
    val online_time: String? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val discount: BigDecimal = BigDecimal.TEN,
    @Serializable(with = BigDecimalSerializer::class)
    val flash_discount: BigDecimal = BigDecimal.TEN,
    val flash_discount_endtime: Long = 0,
    val flash_type: Int = 0,
    private val is_flash: Int = 0,
    val hide_discount_label: Int = 0,
    private val is_free: Int = 0,
    private val is_hot: Int = 0,
    val free_desc: GameFreeDes? = null,
    val if_newest: Int = 0,
    val hot_num: Int = 0,
    val has_648: Int = 0,
    @SerialName("game_accelerator")
    val gameAccelerator: Int = 0,
    val game_labels: List<GameLabelKt>? = null,
    val first_label: GameLabelKt? = null,
    val game_reserve: Int = 0,
    val reserve_status: Int = 0,
    var is_favorite: Int = 0,
    val play_count: Int = 0,
    @SerialName("play_count_str")
    val playCountStr: String? = null,
    val question_count: Int = 0,
    val answer_count: Int = 0,
    val has_coupon: Int = 0,
    val coupon_amount: Int = 0,
    val coupon_list: List<CouponInfoVo> = emptyList(),
    val cardlist: List<CardlistBean> = emptyList(),
    val serverlist: List<ServerListBean> = emptyList(),
    val activity: List<NewslistBean?>? = null,
    val cp_info: CpInfo? = null,
    val signCount: Int = 0,
    val swCount: Int = 0,
    @SerialName("is_apply_coupon_01")
    val isApplyCoupon01: Boolean = false,
    val gmtbox_open: Int = 0,
    val game_cloud_code_4: String? = null,
    val cloud_loading: Int = 0,
    val benefits_coin_open: Int = 0,
    val benefits_coin_rate: Int = 0,
    val online_desc: String = "",
    val interflow: Int = 0,
    val gameshort: String? = null,
    val title: String? = null,
    val url: String = "",
    val card_num: String? = null,
    val servername: String? = null,
    val server_begintime: Long? = null,
    val gameinfo_page: String? = null,
    val client_extendinfo: ClientExtendInfo? = null,
    private val is_deny: Int = 0,
    @SerialName("is_ios_only")
    val isIOSGameOnly: Boolean = false,
    val game_download_error: String? = null,
) {
    fun is_deny(): Int = is_deny

    /** The download task of this game's package, with the app's channel to write into it. */
    fun toApkDlTask(): DlTask = DlTask(
        gameid.toLong(), gameDownloadUrl ?: "", client_package_name ?: "", game_type, gamename_a ?: "",
        gameicon ?: "", AppChannelUtils.getChannelJson()
    )

    fun is_flash(): Int = is_flash

    fun is_free(): Int = is_free

    fun is_hot(): Int = is_hot

    val isHasCoupon: Boolean
        get() = has_coupon == 1

    fun isCloudGame(): Boolean = !game_cloud_code_4.isNullOrEmpty() && game_cloud_code_4.all { it.isDigit() }

    /** The game's genres, each in the app's language. */
    val genreStr1: List<String>
        get() = (genre_str ?: "").split("•").map { it.trim() }.filter { it.isNotEmpty() }.map { I18nHelper.getGameType(it) }

    val genreStr: String?
        get() = genreStr1.joinToString(" • ")

    fun getGameTypeName(): String = genreStr ?: ""

    /** Released: its online_time (seconds) has passed, or it has none. */
    fun isGameOnline(): Boolean = (online_time?.toLongOrNull() ?: 0L) <= System.currentTimeMillis() / 1000

    /** The discount in force: the flash discount while one runs. */
    val discount1: BigDecimal
        get() = if (is_flash == 1) flash_discount else discount

    /** 0: no discount label, 1: the normal discount, 2: the flash discount. */
    fun showDiscount(): Int = if (hide_discount_label == 1) 0 else if (is_flash == 1) 2 else 1

    fun isLowDiscount(): Boolean =
        DecimalUtils.eqlt(discount, BigDecimal("0.1")) || DecimalUtils.eqlt(flash_discount, BigDecimal("0.1"))

    /** "8.8折" in Chinese, "12%off" in other languages. */
    fun discountStr(): String = discountText(discount) + if (I18nHelper.isZh()) "折" else "%off"

    fun flashDiscountStr(): String = if (is_flash == 1) discountText(flash_discount) + if (I18nHelper.isZh()) "折" else "%off" else discountStr()

    fun discountStrWithoutZhe(): String = discountText(discount1)

    private fun discountText(d: BigDecimal): String = if (I18nHelper.isZh()) {
        d.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    } else {
        DecimalUtils.calcGlobalDiscount(d).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    }

    /** The discount to show on a list row, or "" when none is shown (official games never). */
    fun shouldShowDiscount1(): String {
        if (game_type == 1 || hide_discount_label == 1) return ""
        val d = discount1
        if (!DecimalUtils.gt(BigDecimal.TEN, d) || !DecimalUtils.lt(BigDecimal.ZERO, d)) return ""
        if (I18nHelper.isZh()) return d.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
        return DecimalUtils.calcGlobalDiscount(d).setScale(1, RoundingMode.HALF_DOWN).stripTrailingZeros().toPlainString()
    }

    fun shouldShowDiscount2(): String = if (I18nHelper.isZh()) I18nHelper.getStr(R.string.code_68a820f1) else "off"

    /** The labels of a list row without the discount label. */
    fun itemLabels(): ArrayList<String> = ArrayList(itemLabels1().filter { !it.startsWith("zk_") })

    /** The labels of a list row: the low discount (zk_), 648, accelerator, then official games' own labels. */
    fun itemLabels1(): ArrayList<String> {
        val list = arrayListOf<String>()
        when (discount) {
            BigDecimal.valueOf(0.1) -> list.add("zk_0.1")
            BigDecimal.valueOf(0.05) -> list.add("zk_0.05")
            BigDecimal.valueOf(0.01) -> list.add("zk_0.01")
        }
        if (has_648 == 1 && game_labels?.none { it.label_name.contains("648") } != false) list.add("pic_648")
        if (gameAccelerator == 1) list.add("pic_speed")
        if (game_type == 1) game_labels?.drop(1)?.take(3)?.forEach { list.add(it.label_name) }
        return list
    }

    fun toApkInfo(): ApkInfoVo = ApkInfoVo(
        gameid.toLong(), gamename_a ?: gamename ?: "", gamename_b ?: "", gameicon ?: "", game_type,
        genre_str ?: "", game_cloud_code_4 ?: "", cloud_loading
    )
}
