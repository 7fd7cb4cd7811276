/*
 * Stores the confirm-payment button content as one shared RowScope composable lambda, which passes
 * T5 the localized string, 17.5f and White.
 */
package com.sy277.app.ui.pay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.White

internal object ComposableSingletonsConfirmOrderScreen {
    internal val confirmPaymentButtonContent: @Composable (RowScope.() -> Unit) = {
        T5(
            I18nHelper.getStr(R.string.hc_confirm_payment),
            17.5f,
            White
        )
    }
}
