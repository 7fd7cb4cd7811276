package com.sy277.v27

import com.blankj.utilcode.util.AppUtils
import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

/**
 * An update is needed only when vercode exceeds the installed version code: 2022000 against
 * 2021999 is true, equal codes are false, and a missing vercode (0) never triggers one.
 */
@Serializable
data class VersionDataKt(
    //更新版本号 若为 2022000
    //现在版本为 2021999 或者 低版本需要更新
    @Serializable(with = SafeIntSerializer::class) val vercode: Int = 0,
    //更新强制状态 1 强制 | 0 不强制
    @Serializable(with = SafeIntSerializer::class) val isforce: Int = 0, //1 强制 0非强制
    // 1.更新什么什么.. 2.新增什么什么..
    val updateContent: String = "", // 更至最新版本
    //资源服务器上保存的apk下载地址
    val appdir: String = "", // "/app-release.apk"
    //最新版本号，若为 1.2.3.0
    val vername: String = "", // "2.3.1"
    //是否卸载重装? 1卸载 | 0不卸载
    @Serializable(with = SafeIntSerializer::class) val uninstall: Int = 0 // 不卸载重装 1卸载 0不卸载
){
    //是否需要更新
    fun isNeedUpdate(): Boolean = vercode > AppUtils.getAppVersionCode()
}
