/*
 * Applies the result of a Google-based email change like the email variant, but without switching
 * dispatchers, so state is written on whatever context the caller runs in.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper

internal suspend fun BindEmailVM.changeByGoogleResult(
    isOk: Boolean,
    data: BindEmailData?,
    email: String,
    msg: String,
) {
    loading.value = false
    if (isOk) {
        ToastT.success(I18nHelper.getStr(R.string.hc_change_success))
        boundEmail.value = data?.email?.takeIf { it.isNotEmpty() } ?: email
        UserInfoModel.getInstance()
            .getUserInfo()?.email = data?.email?.takeIf { it.isNotEmpty() } ?: email
        freshUser()
        // No coupon check is made after a change.
        _page.value = BindEmailScreenKey.Bound
    } else {
        ToastT.warning(msg.ifBlank { I18nHelper.getStr(R.string.hc_change_failed) })
    }
}
