/*
 * Holds a serializable server port, public key and node list with their save time, valid only when
 * all are set and recent.
 */
package com.sy277.wireguard.model

import kotlinx.serialization.Serializable
import kotlin.time.Clock

@Serializable
data class WgServerCache(
    val port: Int = 0,
    val pubKey: String = "",
    val list: List<VpnNode> = mutableListOf(),
    val ts: Long = 0L
) {
    fun isCacheValied(): Boolean {
        if (list.isEmpty()) return false
        if (pubKey.length < 30) return false
        // Ports below 30000, including the default 0, fail the check.
        if (port < 30000) return false
        val diffTs = Clock.System.now().toEpochMilliseconds() - ts
        return diffTs < 8 * 3600 * 1000L
    }
}
