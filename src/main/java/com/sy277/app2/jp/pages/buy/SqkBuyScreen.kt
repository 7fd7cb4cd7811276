/*
 * Sets JPBuyActivity's product label from PlusDialogHelper's day count and its price from
 * PlusDialogHelper's rmb, then draws the shared buy screen.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.utils.I18nHelper

@Composable
fun SqkBuyScreen(vm: JPBuyVM) {
    JPBuyActivity.product = I18nHelper.getStr1(R.string.code_68a82464, PlusDialogHelper.day)
    JPBuyActivity.rmb = PlusDialogHelper.rmb
    BaseBuyScreen(vm, I18nHelper.getStr(R.string.code_68a82462))
}
