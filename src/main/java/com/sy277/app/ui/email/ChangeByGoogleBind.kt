/*
 * Submits a bind request that pairs buildOldParams() with the Google ID token and email, then
 * passes the outcome to changeByGoogleResult on the main thread.
 */
package com.sy277.app.ui.email

import com.sy277.app2.apiv2.ApiV2Manager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindEmailVM.changeByGoogleBind(
    idToken: String,
    email: String
) {
    ApiV2Manager.instance.bind(
        buildOldParams(),
        BindParams(idToken = idToken, code = "", email = email)
    ) { isOk, msg, data ->
        // Handle the bind result on the main thread
        withContext(Dispatchers.Main) {
            // The caller's email is forwarded along with the server result.
            changeByGoogleResult(isOk, data, email, msg)
        }
    }
}
