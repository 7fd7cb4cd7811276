/*
 * Holds startup settings decoded from JSON with kotlinx.serialization. The SerialName annotations
 * map snake_case keys to camelCase properties, while theme and publicDns use their own property
 * names as keys.
 */
package com.sy277.app.core.data.model.core

import com.sy277.app.core.data.model.dns.PublicDns
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property has a default, so keys missing from the JSON leave the Ints at 0, gmControl
 * empty, the nested infos null, and rate as an empty JsonObject kept undecoded.
 */
@Serializable
data class InitDataKt(
    var theme: ThemeInfo? = null,
    @SerialName("menu_extend")
    var menuExtend: ExtendInfo? = null,
    @SerialName("video_open")
    var videoOpen: Int = 0,
    @SerialName("unlogin_download_open")
    var unloginDownloadOpen: Int = 0,
    @SerialName("invite_type")
    var inviteType: Int = 0,
    @SerialName("is_cn_ip")
    var isCnIp: Int = 0,
    @SerialName("rate_xx")
    var rate: JsonObject = JsonObject(emptyMap()),
    @SerialName("android_cloud_game")
    var androidCloudGame: Int = 0,
    @SerialName("download_speed_rate")
    var downloadSpeedRate: Int = 0,
    @SerialName("wx_control")
    var wxControl: Int = 0,
    @SerialName("fubiao_extend177")
    var fubiaoExtend177: ExtendInfo? = null,
    @SerialName("use_custom_download_url")
    var useCustomDownloadUrl: Int = 0,
    var publicDns: PublicDns = PublicDns(),
    @SerialName("gm_control")
    var gmControl: String = "",
) {

}
