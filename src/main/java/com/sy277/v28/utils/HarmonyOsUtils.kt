package com.sy277.v28.utils

/** Whether the system is HarmonyOS: its BuildEx reports the OS brand "harmony". */
object HarmonyOsUtils {
    fun isHarmonyOs(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), ignoreCase = true)
    } catch (e: Throwable) {
        false
    }
}
