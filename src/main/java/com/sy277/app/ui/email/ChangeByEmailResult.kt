/*
 * Applies the result of an email change, which the caller passes in, on Dispatchers.Main: success
 * updates boundEmail, the cached user info and the page, then refreshes the user; failure shows a
 * warning.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindEmailVM.changeByEmailResult(
    email: String,
    isOk: Boolean,
    msg: String,
    data: BindEmailData?,
) {
    withContext(Dispatchers.Main) {
        loading.value = false
        if (isOk) {
            ToastT.success(I18nHelper.getStr(R.string.hc_change_success))
            boundEmail.value = data?.email?.takeIf { it.isNotEmpty() } ?: email
            UserInfoModel.getInstance()
                .getUserInfo()?.email = data?.email?.takeIf { it.isNotEmpty() } ?: email
            freshUser()
            _page.value = BindEmailScreenKey.Bound
        } else {
            // A blank server message is replaced with the localized change-failed text.
            ToastT.warning(msg.ifBlank { I18nHelper.getStr(R.string.hc_change_failed) })
        }
        loading.value = false
    }
}
