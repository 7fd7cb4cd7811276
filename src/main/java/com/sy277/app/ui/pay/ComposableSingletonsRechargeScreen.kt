/*
 * Keeps four composable lambdas for the recharge screen as fields created once with the object;
 * two take a RowScope receiver and two take none.
 */
package com.sy277.app.ui.pay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C9
import com.sy277.jp.White

internal object ComposableSingletonsRechargeScreen {
    /**
     * Only this label is a fixed literal rather than an I18nHelper lookup, so it stays the same in
     * every locale.
     */
    internal val closeButtonContent: @Composable (RowScope.() -> Unit) = {
        T(
            "关闭",
            15.0f,
            White
        )
    }

    internal val phoneNumberPlaceholder: @Composable () -> Unit = {
        T(
            I18nHelper.getStr(R.string.qingshurunindeshoujihaoma),
            13.0f,
            C9
        )
    }

    internal val confirmButtonContent: @Composable () -> Unit = {
        T5(
            I18nHelper.getStr(R.string.queding),
            14.5f,
            White
        )
    }

    internal val rechargeNowButtonContent: @Composable (RowScope.() -> Unit) = {
        T(
            I18nHelper.getStr(R.string.hc_recharge_now),
            17.0f,
            White
        )
    }
}
