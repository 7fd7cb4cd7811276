package com.sy277.app.network.utils

import android.content.Context
import cn.cj.dl.apk.ApkChannelUtils
import org.json.JSONObject

/**
 * The channels the app counts under: the default one the build sets, the ad one, the promotion id
 * (tgid) written into the installed package, and the one of the logged-in user. [getChannel] is
 * the one in force: the user's, else the ad one, else the package's.
 */
object AppChannelUtils {

    private var defaultChannel: String? = null
    private var adChannel: String? = null
    private var userChannel: String? = null
    @Volatile
    private var tgid: String? = null

    @JvmStatic
    fun setDefaultChannel(channel: String?) {
        defaultChannel = channel
    }

    @JvmStatic
    fun getDefaultChannel(): String? = defaultChannel

    @JvmStatic
    fun setAdChannel(channel: String?) {
        adChannel = channel
    }

    @JvmStatic
    fun getAdChannel(): String? = adChannel

    @JvmStatic
    fun setUserChannel(channel: String?) {
        userChannel = channel
    }

    @JvmStatic
    fun getUserChannel(): String? = userChannel

    /** Reads the promotion id written into the installed package (a JSON with "tgid", or the id itself). */
    @JvmStatic
    fun initTgid(context: Context) {
        ApkChannelUtils.read(context) { raw ->
            val s = raw?.trim().orEmpty()
            val id = if (s.startsWith("{")) runCatching { JSONObject(s).optString("tgid") }.getOrNull() else s
            if (!id.isNullOrBlank()) tgid = id
        }
    }

    /** The package's promotion id, or the default channel while it has none. */
    @JvmStatic
    fun getTgid(): String? = tgid ?: defaultChannel

    @JvmStatic
    fun getChannel(): String? = userChannel ?: adChannel ?: getTgid()

    /** The channel information written into a downloaded game's package. */
    @JvmStatic
    fun getChannelJson(): String = JSONObject().put("tgid", getChannel() ?: "").toString()

    /** All channels, for showing. */
    @JvmStatic
    fun printChannel(): String =
        "default: ${defaultChannel ?: ""}\nad: ${adChannel ?: ""}\ntgid: ${tgid ?: ""}\nuser: ${userChannel ?: ""}"
}
