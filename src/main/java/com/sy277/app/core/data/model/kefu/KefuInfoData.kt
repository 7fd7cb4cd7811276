/*
 * Maps snake_case JSON keys to two nullable KefuKfData blocks and two strings; absent keys leave
 * the blocks null and the strings empty.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KefuInfoData(
    @SerialName("jy_kf") val jyKf: KefuKfData? = null,
    @SerialName("h5_kf") val h5Kf: KefuKfData? = null,
    @SerialName("ts_email") val tsEmail: String = "",
    @SerialName("kefu_phone") val kefuPhone: String = "",
)
