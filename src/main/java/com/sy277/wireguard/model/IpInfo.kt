/*
 * Holds the country text read from ip_info, defaulting to empty.
 */
package com.sy277.wireguard.model

data class IpInfo(
    var country: String = ""
)
