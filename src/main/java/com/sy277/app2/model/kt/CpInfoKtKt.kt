/*
 * Copies a CpInfoKt into the mutable CpInfo model.
 */
package com.sy277.app2.model.kt

import com.sy277.app.core.data.model.game.CpInfo

fun CpInfoKt.toCpInfo(): CpInfo {
    // CpInfo is built empty, so each of the five fields is assigned afterwards.
    val info = CpInfo()
    info.privacy_url = this@toCpInfo.privacy_url
    info.privilege_url = this@toCpInfo.privilege_url
    info.cpname = this@toCpInfo.cpname
    info.beian = this@toCpInfo.beian
    info.age = this@toCpInfo.age
    return info
}
