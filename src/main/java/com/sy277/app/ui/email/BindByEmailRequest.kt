/*
 * Binds an email to the account by passing the code and address to ApiV2Manager.bind, then applies
 * the reply on Dispatchers.Main: on success it updates boundEmail, the cached user info and the
 * page, and on failure it shows a warning.
 */
package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 内部：邮箱绑定 */
internal suspend fun BindEmailVM.bindByEmailRequest(code: String, email: String) {
    ApiV2Manager.instance.bind(
        null,
        BindParams(idToken = "", code = code, email = email)
    ) { isOk, msg, data ->
        withContext(Dispatchers.Main) {
            loading.value = false
            if (isOk) {
                ToastT.success(I18nHelper.getStr(R.string.hc_bind_success))
                // If the reply has a null or empty email, the typed address is stored instead.
                boundEmail.value = data?.email?.takeIf { it.isNotEmpty() } ?: email
                UserInfoModel.getInstance()
                    .getUserInfo()?.email = data?.email?.takeIf { it.isNotEmpty() } ?: email
                freshUser()
                _page.value = BindEmailScreenKey.Bound
                // Null data never equals 1, so no coupon prompt is shown.
                if (data?.sendCoupon == 1) showSendCoupon.value = true
            } else {
                ToastT.warning(msg.ifBlank { I18nHelper.getStr(R.string.hc_bind_failed) })
            }
        }
    }
}
