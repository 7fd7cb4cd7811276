/*
 * Stores one SDK account as JSON, base64url-encoded, in a file named yq_account in the app's cache
 * directory, and reads it back. write adds the package name and app label, read decodes the file,
 * and readForIpc refreshes pkg and fills in a blank appName. accountFile first moves any
 * external-cache copy inside, and delete removes both copies.
 */
package com.sy277.sdk.auth

import android.content.Context
import com.sy277.app.BaseApp
import com.sy277.app.R
import java.io.File
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.sink
import okio.source
import org.json.JSONObject

class YqSDKAuthCacheHelper private constructor() {
    companion object {
        /**
         * Each call creates a new instance; the class holds no state, so any instance behaves the
         * same.
         */
        fun get(): YqSDKAuthCacheHelper = YqSDKAuthCacheHelper()
    }

    fun write(
        context: Context,
        uid: Int,
        username: String ,
        nickname: String,
        token: String,
        icon: String,
        lastTime: Long,
    ) {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("username", username)
        json.put("nickname", nickname)
        json.put("token", token)
        json.put("icon", icon)
        json.put("time", lastTime)
        json.put("pkg", context.packageName)
        json.put("appName", getAppName(context))
        val content = json.toString()
        val file = accountFile(context)
        if (!file.exists()) {
            file.createNewFile()
        }
        val sink = file.sink().buffer()
        // The JSON text is UTF-8 encoded, then base64url encoded, and any earlier content is
        // replaced.
        sink.writeUtf8(content.encodeUtf8().base64Url())
        sink.flush()
        sink.close()
    }

    fun readForIpc(context: Context): String {
        val info = read(context)
        // Blank content yields ""; if the stored text is not valid JSON, it is returned unchanged.
        if (info.isBlank()) return ""
        return runCatching {
            val jsonObject = JSONObject(info)
            jsonObject.put("pkg", context.packageName)
            val appName = jsonObject.optString("appName")
            jsonObject.put("appName", appName.ifBlank { getAppName(context) })
            jsonObject.toString()
        }.getOrNull() ?: info
    }

    fun read(context: Context): String {
        val file = accountFile(context)
        if (!file.exists()) {
            return ""
        }
        val source = file.source().buffer()
        // decodeBase64 returns null for text that is not base64, and that case yields "".
        val result = source.readUtf8().decodeBase64()?.utf8() ?: ""
        source.close()
        return result
    }

    fun delete() {
        val file = File(BaseApp.instance().cacheDir, "yq_account")
        if (file.exists()) {
            file.delete()
        }
        BaseApp.instance().externalCacheDir?.let { File(it, "yq_account") }?.let {
            if (it.exists()) {
                it.delete()
            }
        }
    }

    private fun accountFile(context: Context): File {
        val file = File(context.cacheDir, "yq_account")
        val legacy = context.externalCacheDir?.let { File(it, "yq_account") }
        // The external copy is deleted even when copying fails or an internal file already exists,
        // so the internal file is kept.
        if (legacy != null && legacy.exists()) {
            runCatching {
                if (!file.exists()) {
                    legacy.copyTo(file)
                }
            }
            legacy.delete()
        }
        return file
    }

    private fun getAppName(context: Context): String {
        // Falls back to the package manager's application label if the string resource cannot be
        // read.
        return runCatching {
            context.getString(R.string.app_277_name)
        }.getOrElse {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        }
    }
}
