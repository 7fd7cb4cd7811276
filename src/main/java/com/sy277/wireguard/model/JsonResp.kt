/*
 * Parses a JSON response string once, at construction, and keeps only its data object; callers
 * then decode that object into WgServers or WgClient. The init block runs after the jo
 * initializer, so jo ends as data or stays null. It stays null when the code is not 200, when
 * parsing throws or when data is absent, and both decode methods then return null.
 */
package com.sy277.wireguard.model

import org.json.JSONObject

class JsonResp(private val json: String) {
    var jo: JSONObject? = null
    fun decodeWgNode(): WgServers? {
        if (jo == null) {
            return null
        }
        val tw = ArrayList<String>()
        // A missing array leaves its list empty; each entry is read as text, with an empty string
        // as the fallback.
        jo?.optJSONArray("tw")?.let {
            for (i in 0 until it.length()) {
                tw.add(it.optString(i, ""))
            }
        }
        val ms = ArrayList<String>()
        jo?.optJSONArray("ms")?.let {
            for (i in 0 until it.length()) {
                ms.add(it.optString(i, ""))
            }
        }
        val sg = ArrayList<String>()
        jo?.optJSONArray("sg")?.let {
            for (i in 0 until it.length()) {
                sg.add(it.optString(i, ""))
            }
        }
        val res = ArrayList<String>()
        jo?.optJSONArray("res")?.let {
            for (i in 0 until it.length()) {
                res.add(it.optString(i, ""))
            }
        }

        // Absent keys give 0 and an empty string.
        val port = jo?.optInt("port", 0) ?: 0
        val pubKey = jo?.optString("pubKey", "") ?: ""


        var ipInfo = IpInfo()
        // Without an ip_info object, the default IpInfo with an empty country is kept.
        jo?.optJSONObject("ip_info")?.let {
            ipInfo = IpInfo(
                country = it.optString("country")
            )
        }

        return WgServers(tw, ms, sg, res, port, pubKey, ipInfo)
    }

    fun decodeWgClient(): WgClient? {
        if (jo == null) {
            return null
        }
        val cIp = jo?.optString("cIp", "") ?: ""
        val cPriKey = jo?.optString("cPriKey", "") ?: ""
        return WgClient(cIp, cPriKey)
    }

    init {
        try {
            val jo = JSONObject(json)
            val code = jo.optInt("code", 0)
            if (code == 200) {
                val data = jo.optJSONObject("data")
                this.jo = data
            } else {
                // The message is only printed; jo stays null.
                val msg = jo.optString("message", "")
                println(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
