/*
 * On success, stores "shanyan" as the last login type in the default MMKV. It then signs in with a
 * temporary auth built from SYAuthHelper's number and the returned data. On failure it shows the
 * token toast.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.core.data.model.user.UserAuthTemp
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

internal suspend fun AuthViewModel.handleShanYanSignIn(isSuccess: Boolean, msg: String?, data: JsonElement?) {
    if (isSuccess) {
        MMKV
            .defaultMMKV()
            .encode("LAST_LOGIN_TYPE", "shanyan")
        val number = SYAuthHelper.number
        val userAuthTemp = UserAuthTemp(
            account = number,
            type = "shanyan"
        )
        handleSignIn(userAuthTemp, data)
    } else {
        // The toast is switched onto the main thread because this suspend function may resume on
        // another dispatcher.
        withContext(Dispatchers.Main) { showShanYanTokenToast(msg) }
    }
}
