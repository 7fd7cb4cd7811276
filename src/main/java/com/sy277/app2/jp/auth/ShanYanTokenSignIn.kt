/*
 * Resolves the ShanYan app id for this package and sends it with SYAuthHelper's number and the
 * token. The callback's result goes to handleShanYanSignIn.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.BaseApp
import com.sy277.app2.apiv2.ApiV2Manager

suspend fun AuthViewModel.signInWithShanYanToken(token: String) {
    val c = ConfigManager()
    val appId = c.getShanYanAppIdByPackageName(BaseApp.instance().packageName)
    val phone = SYAuthHelper.number
    ApiV2Manager.instance.shanYanSignIn(phone, token, appId) { s, m, d ->
        handleShanYanSignIn(s, m, d)
    }
}
