package com.sy277.v33.utils

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.EncryptUtils
import com.sy277.app.utils.YQ277DeviceHelper

/**
 * The device ids that DeviceUtils keeps besides the advertising ones: the Android id, and an id of
 * this device made from it and the build.
 */
object DeviceIdHelper {
    fun getAndroidID(context: Context): String = YQ277DeviceHelper.getAndroidId(context)

    fun getLocalDevicesId(context: Context): String = (getAndroidID(context) + "\n" + Build.FINGERPRINT).md5()
}

/** The MD5 of the text, as 32 lower-case hex digits. */
internal fun String.md5(): String = EncryptUtils.encryptMD5ToString(this).lowercase()
