package com.sy277.wireguard.model

/**
 * The VPN's server nodes by region (tw, ms, sg, res), with the port and public key they share.
 */
data class WgServers(
    val tw: List<String> = emptyList(),
    val ms: List<String> = emptyList(),
    val sg: List<String> = emptyList(),
    val res: List<String> = emptyList(),
    val port: Int = 0,
    val pubKey: String = "",
    val ipInfo: IpInfo = IpInfo(),
)
