/*
 * Picks a success or error toast from the shape of the number string.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.utils.I18nHelper

/**
 * 功能描述: 号码为 11 位或包含 **** 时展示“验证码已发送至”成功提示，否则展示错误提示
 */
internal class MobileCodeSentToast(
    private val string: String,
) {
    suspend operator fun invoke() {
        // Exactly 11 characters, or any masked form containing ****, passes; a 10-digit string
        // shows the error.
        if (string.length == 11 || string.contains("****")) {
            ToastT.success(I18nHelper.getStr1(R.string.hc_fmt_code_sent_to, string))
        } else {
            ToastT.error(I18nHelper.getStr(R.string.hc_code_sent_check))
        }
    }
}
