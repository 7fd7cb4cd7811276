/*
 * Serializable node record with a factory that builds one from a JSONObject, defaulting every
 * absent key.
 */
package com.sy277.wireguard.model

import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class VpnNode(
    val id: Int = 0,
    val ip: String = "",
    val name: String = "",
    val region: String = "",
    val ping: Int = -1,
    val flag: String = ""
) {
    companion object {

        fun parseFromJSONObject(jo: JSONObject): VpnNode {
            val id = jo.optInt("id", 0)
            // Unlike the constructor default of -1, a missing ping key parses as 0.
            val ping = jo.optInt("ping", 0)
            val name = jo.optString("name", "")
            val region = jo.optString("region", "")
            val ip = jo.optString("ip", "")
            val flag = jo.optString("flag", "")
            return VpnNode(id, ip, name, region, ping, flag)
        }
    }
}
