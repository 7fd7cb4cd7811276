package com.sy277.v33.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.File
import java.security.MessageDigest
import java.util.UUID

/**
 * The device ids DeviceUtils caches: the system's Android id, and an id of this install kept in
 * the app's files (made once).
 */
object DeviceIdHelper {

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getLocalDevicesId(context: Context): String {
        val file = File(context.filesDir, "device_local_id")
        return try {
            if (!file.exists()) file.writeText(UUID.randomUUID().toString().replace("-", ""))
            file.readText().trim()
        } catch (e: Exception) {
            ""
        }
    }
}

/** The MD5 digest of the text's UTF-8 bytes, in lower-case hex. */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
