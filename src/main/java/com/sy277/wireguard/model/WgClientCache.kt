/*
 * Holds a serializable client address and private key with their save time in epoch milliseconds,
 * checked before reuse.
 */
package com.sy277.wireguard.model

import kotlinx.serialization.Serializable
import kotlin.time.Clock

@Serializable
data class WgClientCache(
    val ip: String = "",
    val priKey: String = "",
    val ts: Long = 0L
) {
    fun isCacheValied(): Boolean {
        if (ip.isEmpty()) return false
        if (priKey.length < 30) return false
        val diffTs = Clock.System.now().toEpochMilliseconds() - ts
        // 8 * 3600 * 1000 = 28,800,000 ms, so an entry expires eight hours after ts; the default
        // ts of 0 always fails.
        return diffTs < 8 * 3600 * 1000L
    }
}
