/*
 * Starts the application and does the full setup only in the main process. There it sets the HTTP
 * flags, writes the app identifiers into AppBuildConfig, and sets the channels before calling the
 * base startup. Umeng analytics is registered afterwards with the resolved channel. Any other
 * process, or one with no name, goes straight to the base onCreate.
 */
package com.sy277.apk.master

import android.os.Process
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.http.HttpHelper
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.thirdsdk.UmengAnalytics

/**
 * 程序入口
 */
class MasterApp : BaseApp() {
    override fun isNeedMultiProcess(): Boolean {
        return true
    }

    override fun onCreate() {
        /*判断是否多进程启动 多进程启动直接使用父类的方法,避免初始化多次*/
        val processName = getProcessName(this, Process.myPid())
        if (!processName.isNullOrEmpty()) {
            val isDefaultProcess =
                processName.equals(packageName, ignoreCase = true)
            // The main process is the one whose name equals the package name, compared ignoring
            // case.
            if (isDefaultProcess) {
                HttpHelper.isDebug = false
                HttpHelper.flavor = "official"
                AnalyticsHelper.defaultRegisterAnalytics(this)
                // These values are written before super.onCreate runs.
                AppBuildConfig.apply {
                    //微信Id
                    WX_APP_ID = "YOUR_WX_APP_ID"
                    //QQ appId
                    QQ_APP_ID = "YOUR_QQ_APP_ID"
                    /*渠道id*/
                    APP_UPDATE_ID = "1"
                    /*包名*/
                    APPLICATION_ID = "com.rallavan.btgame"
                    VERSION_CODE = 46203
                    VERSION_NAME = "4.6.2-26826"
                }
                if (AppBuildConfig.UMLINK) {
                    AppChannelUtils.setAdChannel("dd0000179")
                }
                AppChannelUtils.setDefaultChannel("ea0000011")
                AppChannelUtils.initTgid(this)

                super.onCreate()

                AnalyticsHelper.registerAnalytics(
                    UmengAnalytics(),
                    AppChannelUtils.getChannel()
                )
                // The return keeps the main process from calling super.onCreate a second time
                // below.
                return
            }
        }
        super.onCreate()
    }
}
