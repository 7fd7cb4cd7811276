/*
 * Maps an app package name to its sign-in configuration strings: a ShanYan app id and a Google
 * client id. Each lookup is an exact, case-sensitive match in a when expression. Any package that
 * is not listed yields an empty string, so callers must treat empty as not configured. The two
 * tables are separate, so one package can have one value and lack the other.
 */
package com.sy277.app2.jp.auth

class ConfigManager{

    /**
     * Nine packages are listed. Near-identical names such as "com.generic.btgame" and
     * "com.generic.btgame666" are distinct keys and map to different ids.
     */
    fun getShanYanAppIdByPackageName(pkg: String): String = when (pkg) {
        "com.rallavan.btgame" -> "SHANYAN_APP_ID_1"
        "com.srdz.zdy16" -> "SHANYAN_APP_ID_2"
        "com.generic.btgame666" -> "SHANYAN_APP_ID_3"
        "com.generic.btgame" -> "SHANYAN_APP_ID_4"
        "com.generic.custom" -> "SHANYAN_APP_ID_5"
        "com.rallavan.gdt1" -> "SHANYAN_APP_ID_6"
        "com.kly.dot1.gapp" -> "SHANYAN_APP_ID_7"
        "com.btg27.baidu1" -> "SHANYAN_APP_ID_8"
        "com.rallavan.bytes" -> "SHANYAN_APP_ID_9"
        else -> ""
    }

    /**
     * The packages listed differ from the ShanYan table: "com.kly.dot1.gapp", "com.rallavan.gdt1"
     * and "com.btg27.baidu1" have no Google client id here.
     */
    fun getGoogleClientIdByPackageName(pkg: String): String = when (pkg) {
        "com.rallavan.btgame" -> "GOOGLE_CLIENT_ID_1.apps.googleusercontent.com"
        "com.srdz.zdy16" -> "GOOGLE_CLIENT_ID_2.apps.googleusercontent.com"
        "aaa.app277.testor" -> "GOOGLE_CLIENT_ID_3.apps.googleusercontent.com"
        "com.rallavan.ks1" -> "GOOGLE_CLIENT_ID_4.apps.googleusercontent.com"
        "com.rallavan.fungame" -> "GOOGLE_CLIENT_ID_5.apps.googleusercontent.com"
        "com.generic.btgame666" -> "GOOGLE_CLIENT_ID_6.apps.googleusercontent.com"
        "com.generic.btgame" -> "GOOGLE_CLIENT_ID_7.apps.googleusercontent.com"
        "com.generic.custom" -> "GOOGLE_CLIENT_ID_8.apps.googleusercontent.com"
        "com.jiuwan.game" -> "GOOGLE_CLIENT_ID_9.apps.googleusercontent.com"
        "com.rallavan.bytes" -> "GOOGLE_CLIENT_ID_10.apps.googleusercontent.com"
        // 如果有其他的包名，可以继续在这里添加更多点分隔的字符串
        else -> ""
    }
}
