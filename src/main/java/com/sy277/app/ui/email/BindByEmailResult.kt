package com.sy277.app.ui.email

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper

internal fun handleBindByEmailResult(
    vm: BindEmailVM,
    isOk: Boolean,
    data: BindEmailData?,
    email: String,
    msg: String
) {
    vm.loading.value = false
    if (isOk) {
        ToastT.success(I18nHelper.getStr(R.string.hc_bind_success))
        // The email returned by the server wins. The submitted email is used when data is null or
        // its email is empty.
        vm.boundEmail.value = data?.email?.takeIf { it.isNotEmpty() } ?: email
        // 更新本地 UserInfo 的 email
        UserInfoModel.getInstance().getUserInfo()?.email = data?.email?.takeIf { it.isNotEmpty() } ?: email
        vm.freshUser()
        vm._page.value = BindEmailScreenKey.Bound
        // The coupon dialog opens only when sendCoupon equals exactly 1.
        if (data?.sendCoupon == 1) vm.showSendCoupon.value = true
    } else {
        ToastT.warning(msg.ifBlank { I18nHelper.getStr(R.string.hc_bind_failed) })
    }
}
