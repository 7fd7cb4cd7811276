/*
 * Holds process-wide mutable settings in a single object: app IDs, version, support-contact
 * toggles, agreement URLs and feature flags. MasterApp overwrites several of them at startup, so
 * any read before that sees these defaults.
 */
package com.sy277.app

object AppBuildConfig {

    var USE_ONLINE_HTML = true

    var MILU: Boolean = false

    var APPLICATION_ID: String = "com.rallavan.btgame"

    var QQ_APP_ID: String = "YOUR_QQ_APP_ID"

    var WX_APP_ID: String = "YOUR_WX_APP_ID"

    var KEFU_EMAIL = true

    var KEFU_FACEBOOK = true

    var KEFU_LINE = true

    var KEFU_WECHAT = true

    var KEFU_QQ_GROUP = true

    var EMAIL = "support@mail.example"

    var DEBUG = false

    var UMLINK = false

    var IS_ADD_GETUI = true

    var NOT_ZDY_APP = true

    /**
     * VERSION_CODE stays 0 and VERSION_NAME stays empty until MasterApp sets them.
     */
    var VERSION_CODE = 0

    var VERSION_NAME: String = ""

    var APP_UPDATE_ID: String = "1"

    const val PDD_ID: String = "49"

    /**
     * This is true only when APP_UPDATE_ID is exactly "49". With MasterApp's value of "1" it
     * returns false.
     */
    fun isPDD(): Boolean{
        return APP_UPDATE_ID == PDD_ID
    }

    var adPurchaseRate = 1

    var userAgreement = "https://html.example/page/agreement/common/user.html?appid=1&agreement=3"

    var serverPolicy = "https://html.example/page/agreement/common/service.html?appid=1&agreement=1"

    var privacyPolicy: String = "https://html.example/page/agreement/android/app_privacy.html"

    var sdkManifest: String = "https://html.example/page/agreement/android/sdk_manifest.html"

    // 用户中心：UC游戏开关状态
    var ucState: Int = -1

    var ByteDanceAppId: String = "YOUR_BYTEDANCE_APP_ID"
    var ByteDanceAppName: String = "277youxi"

    var IS_REMOVE_P99: Boolean = false

    var IS_PACKAGE_VIVO: Boolean = false

    // 应用商店
    var IS_PACKAGE_STORE: Boolean = false

}
