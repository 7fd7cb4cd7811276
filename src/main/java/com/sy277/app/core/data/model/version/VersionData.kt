/*
 * Serializable version-check record whose derived properties compare the received version code
 * with the installed app's code and read the uninstall flag.
 */
package com.sy277.app.core.data.model.version

import com.blankj.utilcode.util.AppUtils
import kotlinx.serialization.Serializable

/**
 * For example, vercode 12 against an installed code of 10 makes isNeedUpdate true, and only an
 * uninstall value of exactly 1 makes isNeedUnInstall true.
 */
@Serializable
data class VersionDataKt(
    /**
     * 版本号
     */
    val vercode: Int = 0,

    /**
     * 是否强制更新
     */
    val isforce: Int = 0,

    /**
     * 更新日志
     */
    val updateContent: String = "",

    /**
     * 下载地址
     */
    val appdir: String = "",

    /**
     * 版本名称
     */
    val vername: String = "",

    /**
     * 是否卸载
     */
    val uninstall: Int = 0,
) {
    /**
     * 是否需要更新
     * @return Boolean
     */
    val isNeedUpdate: Boolean
        get() = vercode > AppUtils.getAppVersionCode()

    /**
     * 是否需要卸载
     * @return Boolean
     */
    val isNeedUnInstall: Boolean
        get() = uninstall == 1
}
