package com.sy277.thirdsdk

/**
 * The analytics app key, set per build like the ids in AppBuildConfig.
 */
object UMKeyConfig {
    var key: String = "YOUR_UMENG_APP_KEY"
}
