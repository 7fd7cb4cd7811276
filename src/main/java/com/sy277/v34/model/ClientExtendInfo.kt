/*
 * Describes an APK's extension metadata, decides whether this device can install it, and saves
 * that verdict, signature scheme and orientation to MMKV keyed by an id.
 */
package com.sy277.v34.model

import android.os.Build
import com.tencent.mmkv.MMKV
import kotlinx.serialization.Serializable

@Serializable
data class ClientExtendInfo(
    val orientation: String = "",//screen_orientation
    val targetsdkversion:Int = 30,
    val minsdkversion:Int = 37,
    val signature:String = ""
) {
    /**
     * True only when all three checks pass; with the defaults, targetsdkversion 30 exceeds 29, so
     * the result is false.
     */
    fun canInstall(): Boolean = minsdkversion <= Build.VERSION.SDK_INT
            && (!signature.startsWith("2") || Build.VERSION.SDK_INT >= 24)
            && targetsdkversion <= 29

    fun isV1Signature():Boolean = signature.startsWith("1")
    fun save(id:Int){
        MMKV.defaultMMKV().run {
            putBoolean("apk_extends_install_key_${id}",canInstall())
            // Any signature not starting with "1", including an empty one, is stored as 2.
            putInt("apk_extends_signature_key_${id}",if(isV1Signature()) 1 else 2)
            if (orientation == "landscape" || orientation == "portrait") {
                putString("apk_extends_orientation_key_${id}",orientation)
            }
        }
    }
}
