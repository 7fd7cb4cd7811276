// Stand-in for Android_CN_OAID's OAIDRom (Android_CN_OAID is not served): tells the phone maker's ROM from Build and the system properties.
package com.github.gzuliyujiang.oaid;

import android.os.Build;

public final class OAIDRom {

    private OAIDRom() {
    }

    public static String sysProperty(String key, String defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, defValue);
            return value == null ? defValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defValue;
        }
    }

    private static boolean madeBy(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return madeBy("HUAWEI");
    }

    public static boolean isEmui() {
        return !sysProperty("ro.build.version.emui", "").isEmpty();
    }

    public static boolean isHonor() {
        return madeBy("HONOR");
    }
}
