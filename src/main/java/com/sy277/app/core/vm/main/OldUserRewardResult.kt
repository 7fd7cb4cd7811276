/*
 * Shows the outcome of an RR<JsonElement> as a success or error toast and ignores its data
 * payload. The error text comes only from msg.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR
import kotlinx.serialization.json.JsonElement

/**
 * 回归大礼领取结果处理。
 * 成功：显示“领取成功”Toast。
 * 失败：显示接口返回的提示信息，若无则显示空文本。
 */
internal fun showOldUserRewardResult(resp: RR<JsonElement>) {
    if (resp.isOk()) {
        ToastT.success(I18nHelper.getStr(R.string.hc_claim_success))
    } else {
        ToastT.error(resp.msg ?: "")
    }
}
