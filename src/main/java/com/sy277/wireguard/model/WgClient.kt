/*
 * Mutable pair of cIp and cPriKey strings, both defaulting empty.
 */
package com.sy277.wireguard.model

data class WgClient(
    var cIp: String = "",
    var cPriKey: String = ""
)
