/*
 * Checks IPv4 strings and measures how long each VPN node takes to answer a reachability probe.
 * Nodes come back as copies with ping filled in, or -1 when the host is unreachable or the probe
 * fails.
 */
package com.sy277.wireguard.utils

import com.sy277.wireguard.model.VpnNode
import java.net.InetAddress
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IpUtils {
    fun isIpValied(ip: String): Boolean {
        val pattern =
            "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(/([12]\\d|3[012]|\\d))?$"
        return ip.matches(Regex(pattern))
    }


    /**
     * 测试VPN服务器 Ping
     */
    @OptIn(ExperimentalTime::class)
    suspend fun testIpLatency(ips: List<VpnNode>): List<VpnNode> = withContext(Dispatchers.IO) {
        // Nodes are probed one after another, each taking up to 3 s.
        ips.map { node ->
            val latency = measureLatency(node.ip)
            node.copy(ping = latency.toInt())
        }
    }

    @OptIn(ExperimentalTime::class)
    private fun measureLatency(ip: String): Long {
        return try {
            val startTime = Clock.System.now()
            val reachable = InetAddress.getByName(ip).isReachable(3000)
            val endTime = Clock.System.now()
            // The elapsed time also includes the name lookup.
            if (reachable) (endTime - startTime).inWholeMilliseconds else -1
        } catch (_: Exception) {
            -1L
        }
    }
}
