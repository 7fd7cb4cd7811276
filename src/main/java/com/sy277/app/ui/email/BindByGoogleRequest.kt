/*
 * Binds a Google account by passing its ID token and email to ApiV2Manager.bind; the reply is
 * handled on Dispatchers.Main the same way as in the email binding path, including the coupon
 * flag.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 内部：Google 绑定 */
internal suspend fun BindEmailVM.bindByGoogleRequest(idToken: String, email: String) {
    ApiV2Manager.instance.bind(
        null,
        BindParams(idToken = idToken, code = "", email = email)
    ) { isOk, msg, data ->
        withContext(Dispatchers.Main) {
            // This is cleared before branching, so loading ends on both outcomes.
            loading.value = false
            if (isOk) {
                ToastT.success(I18nHelper.getStr(R.string.hc_bind_success))
                // If the server email is missing or empty, the email argument is kept as the
                // stored value.
                boundEmail.value = data?.email?.takeIf { it.isNotEmpty() } ?: email
                UserInfoModel.getInstance()
                    .getUserInfo()?.email = data?.email?.takeIf { it.isNotEmpty() } ?: email
                freshUser()
                _page.value = BindEmailScreenKey.Bound
                if (data?.sendCoupon == 1) showSendCoupon.value = true
            } else {
                ToastT.warning(msg.ifBlank { I18nHelper.getStr(R.string.hc_bind_failed) })
            }
        }
    }
}
