/*
 * Holds two RowScope content lambdas that render localized text through TB: one shows a single
 * system-message line, and the other builds a recharge notice from three text fragments.
 */
package com.sy277.app2.float_

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b

/**
 * `NewFloatToast` 的行内容：
 * 1. [systemMessageToastContent] —— 系统消息
 * 2. [rechargeToastContent] —— 充值成功通知
 */
internal val systemMessageToastContent: @Composable RowScope.() -> Unit = {
    TB(
        text = I18nHelper.getStr(R.string.hc_system_message),
        fontSize = 14f,
        color = c3,
    )
}

/**
 * The three fragments appear in the row in the order they are declared. The middle currency
 * fragment is larger (17 instead of 14) and uses its own color.
 */
internal val rechargeToastContent: @Composable RowScope.() -> Unit = {
    TB(
        text = I18nHelper.getStr(R.string.hc_congrats_recharge),
        fontSize = 14f,
        color = c3,
    )

    TB(
        text = I18nHelper.getStr(R.string.hc_dcoin),
        fontSize = 17f,
        color = cff4f5b,
    )

    TB(
        text = I18nHelper.getStr(R.string.hc_success_suffix),
        fontSize = 14f,
        color = c3,
    )
}
