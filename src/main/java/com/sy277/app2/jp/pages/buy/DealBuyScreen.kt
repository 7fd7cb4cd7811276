/*
 * Delegates the deal purchase page to BaseBuyScreen, with its title and a true flag.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

@Composable
fun DealBuyScreen(vm: JPBuyVM) {
    BaseBuyScreen(vm, I18nHelper.getStr(R.string.goumaishangpin), true)
}
