package com.sy277.sdk.db

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.sy277.app.BaseApp
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.v33.utils.DeviceUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Keeps the accounts, the login token and the device ids in the app's own storage, one folder per
 * tag, out of the reach of other apps.
 */
class SdkManager private constructor() {
    companion object {
        private val manager by lazy { SdkManager() }

        @JvmStatic
        fun getInstance(): SdkManager = manager
    }

    private fun dir(tag: String): File =
        File(BaseApp.instance().filesDir, tag).apply { mkdirs() }

    private fun write(file: File, text: String) {
        runCatching { file.writeText(text) }
    }

    private fun read(file: File): String? = runCatching { file.readText() }.getOrNull()

    /** The newest account first; an account already kept moves to the front with its new password. */
    fun cacheUsers(user: UserBean, tag: String) {
        val account = user.account ?: return
        val file = File(dir(tag), "users.json")
        val old = runCatching { JSONArray(read(file)) }.getOrNull() ?: JSONArray()
        val list = JSONArray().put(
            JSONObject().put("account", account).put("password", user.password ?: "")
                .put("time", user.time)
        )
        for (i in 0 until old.length()) {
            val o = old.optJSONObject(i) ?: continue
            if (o.optString("account") != account) list.put(o)
        }
        write(file, list.toString())
    }

    fun cacheUserToken(token: UserToken, tag: String) {
        write(
            File(dir(tag), "token.json"),
            JSONObject().put("uid", token.uid).put("token", token.token).put("time", token.time)
                .toString()
        )
    }

    fun cacheAndroidID() {
        write(File(dir("device"), "android_id"), DeviceUtils.androidID)
    }

    fun cacheOAID() {
        write(File(dir("device"), "oaid"), DeviceUtils.oaID)
    }

    fun cacheAppTgid(tag: String) {
        write(File(dir(tag), "tgid"), AppChannelUtils.getTgid() ?: "")
    }

    /** The device's IMEI where the system still gives it to apps, else empty. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun readIMEI(): String {
        val tm = BaseApp.instance().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return runCatching { tm?.imei }.getOrNull() ?: ""
    }
}
