/*
 * Collects several device identifiers and keeps each in a public field and in the default MMKV
 * store, so later launches read the stored value instead of querying again. The fields stay empty
 * until init has run; it switches to Dispatchers.IO, registers DeviceIdentifier and fills the
 * fields in a fixed order. Plain identifiers go through getByCacheOrRaw, which returns a value.
 * The advertising identifiers go through getByCacheOrRawSync, which passes the value to a callback
 * because the OAID lookup can answer through a listener. The OAID lookup picks a vendor client by
 * ROM checks and falls back from one client to the next, ending in the "unknow" placeholder.
 */
package com.sy277.v33.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.github.gzuliyujiang.oaid.OAIDRom
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.thirdsdk.AnalyticsHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DeviceUtils {
    /**
     * MMKV keys, one per identifier; changing a key makes existing installs query that identifier
     * again.
     */
    const val DEVICE_ANDROID_ID = "device_android_id"
    const val DEVICE_OAID = "device_oaid"
    const val DEVICE_GAID = "device_gaid"
    const val DEVICE_BUILD_SIGN = "device_build_sign"
    const val DEVICE_LOCAL = "device_local"
    const val DEVICE_UUID = "device_uuid"

    //安卓本地参数
    var androidID: String = ""

    //OAID
    var oaID: String = ""

    //googleID
    var gaID: String = ""

    //构建签名
    var buildID: String = ""

    //设备本地参数相关 参数
    var localID: String = ""

    //GUID
    var guID: String = ""


    /**
     * Computed once per process on first access; later calls return the same answer even if memory
     * readings change.
     */
    private val lowEndDevice: Boolean by lazy {
        computeLowEndDevice()
    }

    private fun computeLowEndDevice(): Boolean {
        return try {
            val activityManager =
                BaseApp.instance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Example: a 5 GB device is low-end on SDK 27 (below 6 GB) but not on SDK 28 or later;
            // a device with exactly 4 GB is low-end on SDK 28 or later because the test is <=.
            if (Build.VERSION.SDK_INT < 28) {
                memoryInfo.totalMem < 6L * 1024 * 1024 * 1024//6G
            } else {
                memoryInfo.totalMem <= 4L * 1024 * 1024 * 1024//4G
            }
        } catch (_: Throwable) {
            // Any failure reading memory info counts the device as low-end.
            true
        }
    }

    /**
     * 判断设备是否是低端机
     */
    fun isLowEndDevice(): Boolean {
        return lowEndDevice
    }


    /**
     * 初始化获取设备id信息
     */
    suspend fun init() {
        // Blocking work such as the Play services advertising ID call and MMKV reads is kept off
        // the caller's thread.
        withContext(Dispatchers.IO) {
            // Registration comes before initGuID, which asks DeviceIdentifier for the GUID.
            DeviceIdentifier.register(BaseApp.mInstance as Application)
            initAndroidID()
            initOaID()
            initGaID()

            initGuID()
            initLocalID()
            initBuildID()

            println("\u5f53\u524d\u8bbe\u5907\u662f\u5426\u662f\u8001(\u4f4e\u7aef)\u8bbe\u5907 : " + isLowEndDevice())
        }
    }

    private suspend fun initGuID() {
        // A null or empty GUID becomes "unknow", and that placeholder is cached, so this lookup
        // does not run again on later launches.
        guID = getByCacheOrRaw(DEVICE_UUID) {
            DeviceIdentifier.getGUID(BaseApp.instance()).let { guid ->
                if (guid.isNullOrEmpty()) "unknow" else guid
            }
        }
    }

    private suspend fun initLocalID() {
        localID = getByCacheOrRaw(DEVICE_LOCAL) {
            DeviceIdHelper.getLocalDevicesId(BaseApp.instance()).let { localId ->
                localId.ifEmpty { "unknow" }
            }
        }
    }

    private suspend fun initAndroidID() {
        androidID = getByCacheOrRaw(DEVICE_ANDROID_ID) {
            DeviceIdHelper.getAndroidID(BaseApp.instance()).let { androidID ->
                androidID.ifEmpty { "unknow" }
            }
        }
    }

    private suspend fun initBuildID() {
        buildID = getByCacheOrRaw(DEVICE_BUILD_SIGN) {
            getBuildID().let { buildID ->
                buildID.ifEmpty { "unknow" }
            }
        }
    }

    /**
     * Joins 19 Build values, each followed by a newline, and returns md5() of the text. A null
     * radio version is appended as "null" by string concatenation. Reordering the fields changes
     * the result only for installs without a cached DEVICE_BUILD_SIGN.
     */
    private suspend fun getBuildID(): String {
        val buffer: StringBuffer = StringBuffer()
        buffer.append(android.os.Build.BOARD + "\n")
            .append(android.os.Build.BOOTLOADER + "\n")
            .append(android.os.Build.BRAND + "\n")
            .append(android.os.Build.CPU_ABI + "\n")
            .append(android.os.Build.CPU_ABI2 + "\n")
            .append(android.os.Build.DEVICE + "\n")
            .append(android.os.Build.DISPLAY + "\n")
            .append(android.os.Build.getRadioVersion() + "\n")
            .append(android.os.Build.FINGERPRINT + "\n")
            .append(android.os.Build.HARDWARE + "\n")
            .append(android.os.Build.HOST + "\n")
            .append(android.os.Build.ID + "\n")
            .append(android.os.Build.MANUFACTURER + "\n")
            .append(android.os.Build.MODEL + "\n")
            .append(android.os.Build.SERIAL + "\n")
            .append(android.os.Build.PRODUCT + "\n")
            .append(android.os.Build.TAGS + "\n")
            .append(android.os.Build.TYPE + "\n")
            .append(android.os.Build.USER + "\n")
        val buff_str: String = buffer.toString()
        return buff_str.md5()
    }

    private suspend fun initGaID() {
        // The callback only sets the field; getGaID writes the value to MMKV itself.
        getByCacheOrRawSync(
            DEVICE_GAID, {
                gaID = it
            }, { getGaID(it) }
        )
    }

    private suspend fun getGaID(cb: (String) -> Unit) {
        try {
            val ai =
                AdvertisingIdClient.getAdvertisingIdInfo(BaseApp.instance());
            ai.id.let { gid ->
                val formatGid = (gid ?: "unknow").takeIf {
                    // A GAID made only of zeros in the standard 8-4-4-4-12 layout matches this
                    // pattern and is replaced by "unknow", as is a null id.
                    it.matches(Regex("^0{8}-0{4}-0{4}-0{4}-0{12}$")).not()
                } ?: "unknow"

                MMKV.defaultMMKV().putString(DEVICE_GAID, formatGid)
                cb.invoke(formatGid)
            }

        } catch (e: Exception) {
            // Any exception stores and reports "unknow", so the GAID is not queried again on later
            // launches.
            e.printStackTrace()
            MMKV.defaultMMKV().putString(DEVICE_GAID, "unknow")
            cb.invoke("unknow")
        }
    }


    private suspend fun initOaID() {
        getByCacheOrRawSync(
            DEVICE_OAID, {
                // Empty or "unknow" results are dropped: oaID stays empty and nothing is written,
                // so the next init queries again. A cached value passes through here as well and
                // is reported to AnalyticsHelper on every init.
                if (it.isNotEmpty() && it != "unknow") {
                    oaID = it
                    MMKV.defaultMMKV().putString(DEVICE_OAID, it)
                    AnalyticsHelper.onOAID(it)
                    Log.e("oaid", it)
                }
            }, { getOaID(it) }
        )
    }

    private suspend fun getOaID(cb: (String) -> Unit) {

        when {
            // Huawei and Harmony checks come first, so a device that also looks like Honor starts
            // with the Huawei client; getHuaweiOAID then falls back to the Honor client itself.
            isHarmonyOS() || isHarmonyOS3() || OAIDRom.isEmui() || OAIDRom.isHuawei() -> {
                getHuaweiOAID(cb)
            }

            isMagicUI() || OAIDRom.isHonor() -> {
                getHonorOAID(cb)
            }


            else -> getOtherOAID(cb)
        }
    }

    /**
     * Sets only the field; nothing is written to MMKV.
     */
    fun setOAID(v: String) {
        this.oaID = v
    }


    /**
     * A null info object or limited ad tracking leaves result null, which sends the lookup to the
     * fallback.
     */
    private fun getHuaweiOAID(cb: (String) -> Unit) {
        var result: String? = null
        try {
            if (com.huawei.hms.ads.identifier.AdvertisingIdClient.isAdvertisingIdAvailable(
                    BaseApp.instance()
                )
            ) {
                val advertisingIdInfo = com.huawei.hms.ads.identifier.AdvertisingIdClient
                    .getAdvertisingIdInfo(BaseApp.instance())
                if (advertisingIdInfo == null) {
                    println("Device : huawei oaid = ${I18nHelper.getStr(R.string.code_68a82487)}")
                } else if (advertisingIdInfo.isLimitAdTrackingEnabled) {
                    println("Device : huawei oaid = isLimitAdTracking")
                } else {
                    advertisingIdInfo.id.let { oaId ->
                        if (!oaId.isNullOrEmpty()) {
                            result = oaId
                            println("Device : huawei oaid = $oaId")
                        }
                    }
                }
            }
        } catch (_: Exception) {
        } finally {
            // The fallback sits in finally, so it also runs after an exception. Example: the
            // Huawei client fails on a MagicUI device, then the Honor client is tried, then
            // getOtherOAID.
            with(result) {
                if (!this.isNullOrEmpty()) {
                    cb.invoke(this)
                } else {
                    if (isMagicUI() || OAIDRom.isHonor()) {
                        getHonorOAID(cb)
                    } else {
                        getOtherOAID(cb)
                    }
                }
            }
        }
    }


    private fun getHonorOAID(cb: (String) -> Unit) {
        var result: String? = null
        try {
            if (com.hihonor.ads.identifier.AdvertisingIdClient.isAdvertisingIdAvailable(
                    BaseApp.instance()
                )
            ) {
                val advertisingIdInfo = com.hihonor.ads.identifier.AdvertisingIdClient
                    .getAdvertisingIdInfo(BaseApp.instance())
                if (advertisingIdInfo == null) {
                    println("Device : honor oaid = ${I18nHelper.getStr(R.string.code_68a82487)}")
                } else if (advertisingIdInfo.isLimit) {
                    println("Device : honor oaid = isLimitAdTracking")
                } else {
                    advertisingIdInfo.id.let { oaId ->
                        if (!oaId.isNullOrEmpty()) {
                            result = oaId
                            println("Device : honor oaid = $oaId")
                        }
                    }
                }
            }
        } catch (_: Exception) {
        } finally {
            with(result) {
                if (!this.isNullOrEmpty()) {
                    cb.invoke(this)
                } else {
                    // If the Honor client gives no id, the generic DeviceID lookup is the last
                    // step.
                    getOtherOAID(cb)
                }
            }
        }
    }

    private fun getOtherOAID(cb: (String) -> Unit) {
        if (DeviceID.supportedOAID(BaseApp.instance())) {
            // The result arrives through the IGetter listener; an error and an unsupported device
            // both report "unknow".
            DeviceID.getOAID(BaseApp.instance(), object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    cb.invoke(result)
                }

                override fun onOAIDGetError(error: Exception) {
                    cb.invoke("unknow")
                }
            })
        } else {
            cb.invoke("unknow")
        }
    }

    private fun isMagicUI(): Boolean {
        // MagicUI counts as present when this system property is non-empty.
        return OAIDRom.sysProperty("ro.build.version.magic", "") != ""
    }

    private fun isHuawei(): Boolean {
        return (Build.MANUFACTURER.equals("HUAWEI", true)) || (Build.BRAND.equals(
            "HUAWEI",
            true
        ))
    }


    private fun isHarmonyOS(): Boolean {
        try {
            // Reflection: any missing class or method, or any other error, returns false.
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
            return "harmony".equals(osBrand?.toString(), ignoreCase = true)
        } catch (e: Throwable) {
            return false
        }
    }

    private fun isHarmonyOS3(): Boolean {
        try {
            val buildClass = Class.forName("android.os.Build")
            val declaredMethod = buildClass.getDeclaredMethod("getString", String::class.java)
            declaredMethod!!.isAccessible = true
            // Example: "8" or higher returns true and "7" returns false; an empty or non-numeric
            // value throws in toInt and also ends in false.
            val version = declaredMethod.invoke(null, "hw_sc.build.os.apiversion") as String
            if (version.toInt() >= 8) {
                // 8 以上就是鸿蒙3
                return true
            }
        } catch (_: Throwable) {
        }
        return false
    }


    private suspend fun getByCacheOrRaw(
        key: String,
        raw: suspend () -> String,
    ): String {
        // A stored empty string counts as no cache.
        var value = MMKV.defaultMMKV().getString(key, "") ?: ""
        if (value.isEmpty()) {
            //无缓存
            value = raw()
            // An empty result is stored as "unknow"; because that placeholder is non-empty, raw is
            // not called again for this key.
            if (value.isEmpty()) value = "unknow"
            MMKV.defaultMMKV().putString(key, value)
        }
        return value
    }


    /**
     * Unlike getByCacheOrRaw, this stores nothing itself; raw or cb must write MMKV. A cache hit
     * calls cb with the stored value at once.
     */
    private suspend fun getByCacheOrRawSync(
        key: String,
        cb: (String) -> Unit,
        raw: suspend (cb: (String) -> Unit) -> Unit,
    ) {
        val value = MMKV.defaultMMKV().getString(key, "") ?: ""
        if (value.isEmpty()) {
            raw.invoke(cb)
        } else {
            cb.invoke(value)
        }
    }
}
