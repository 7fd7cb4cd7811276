package com.sy277.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object YQ277DeviceHelper {
    /** The device's Android id, "" when it has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
