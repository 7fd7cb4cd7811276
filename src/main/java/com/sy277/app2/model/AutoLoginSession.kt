/*
 * Reads the last UID and auth token from the default MMKV store and skips when either is missing.
 * On a successful direct login, it records analytics and stores the auth.
 */
package com.sy277.app2.model

import com.sy277.app.model.UserInfoModel
import com.sy277.thirdsdk.AnalyticsHelper
import com.tencent.mmkv.MMKV

internal suspend fun autoLoginSession() {
    val mmkv = MMKV.defaultMMKV()
    val id = mmkv.decodeInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID", 0)
    val auth = mmkv.decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH", "")
    if (id <= 0 || auth.isNullOrBlank()) return
    // A null result ends the call with no analytics or state change.
    val res = CommonHelper.autoLoginDirect(id, auth) ?: return
    AnalyticsHelper.login(res.uid.toString())
    UserInfoModel.getInstance().loginAuth(res)
}
