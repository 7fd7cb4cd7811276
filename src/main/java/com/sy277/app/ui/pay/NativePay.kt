/*
 * Runs an Alipay payment and reacts to the result. data.version, compared case-insensitively,
 * picks pay for v1 or payV2 for v2; any other version does nothing.
 */
package com.sy277.app.ui.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.pay.alipay.PayResult
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

internal fun nativePay(
    activity: Activity,
    data: PayInfoData,
    vm: RechargeVM,
) {
    try {
        val alipay = PayTask(activity)
        val result: PayResult? = when {
            "v1".equals(data.version, ignoreCase = true) -> {
                val v1 = alipay.pay(data.pay_str, true)
                PayResult(v1)
            }
            "v2".equals(data.version, ignoreCase = true) -> {
                // A payV2 result that is not a HashMap<String, String> is wrapped in PayResult as
                // null.
                val v2 = alipay.payV2(data.pay_str, true) as? HashMap<String, String>
                PayResult(v2)
            }
            else -> null
        }

        // Status 9000 refreshes the user through vm.freshUser, 6001 shows quxiaozhifu, and any
        // other status shows zhifushibai, as any exception also does.
        result?.let {
            if (it.resultStatus == "9000") {
                vm.freshUser()
            } else if (it.resultStatus == "6001") {
                ToastT.show(I18nHelper.getStr(R.string.quxiaozhifu))
            } else {
                ToastT.show(I18nHelper.getStr(R.string.zhifushibai))
            }
        }
    } catch (_: Exception) {
        ToastT.show(I18nHelper.getStr(R.string.zhifushibai))
    }
}
