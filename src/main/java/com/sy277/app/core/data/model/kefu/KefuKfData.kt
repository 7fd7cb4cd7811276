/*
 * Holds contact and community link settings decoded from JSON with kotlinx.serialization. Every
 * field has a default, so a response that omits keys still decodes, leaving empty strings or zero.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KefuKfData(
    @SerialName("qq_num")
    val qqNum: String = "",
    @SerialName("is_yinxiao")
    val isYinxiao: Int = 0,
    @SerialName("yinxiao_url")
    val yinxiaoUrl: String = "",
    @SerialName("qq_qun")
    val qqQun: String = "",
    @SerialName("qq_qun_key")
    val qqQunKey: String = "",
    @SerialName("wx_gzh")
    val wxGzh: String = "",
    @SerialName("facebook_url")
    val facebookUrl: String = "",
    @SerialName("facebook_content")
    val facebookContent: String = "",
    @SerialName("facebook_title")
    val facebookTitle: String = "",
    @SerialName("messenger_url")
    val messengerUrl: String = "",
    @SerialName("messenger_content")
    val messengerContent: String = "",
    @SerialName("messenger_title")
    val messengerTitle: String = "",
    @SerialName("line_messenger")
    val lineMessenger: String = "",
    @SerialName("weibo_url")
    val weiboUrl: String = "",
    @SerialName("vip_kefu")
    val vipKefu: String = "",
    @SerialName("vip_need_chongzhi")
    val vipNeedChongzhi: Int = 0
)
