/*
 * Describes one decoded response whose JSON keys map to home sections; every property is nullable
 * with a null default, so an absent key decodes to null rather than failing.
 */
package com.sy277.app2.jp.home.xinyou

import com.sy277.app.core.data.model.banner.BannerVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XYGameDataKt(
    @SerialName(value = "slider202508")
    val sliderList1: List<BannerVo>? = null,
    @SerialName(value = "index_page_xy")
    val xinYou: BoutiqueGameListKt? = null,
    @SerialName(value = "index_page_ry")
    val reYou: BoutiqueGameListKt? = null,
    @SerialName(value = "index-new-hot-tp01")
    val cp: CpPos1Kt? = null,
    @SerialName(value = "index_page_hot")
    val indexPageHot: BoutiqueGameListKt? = null,
)
