/*
 * Fills JPBuyActivity's shared product label, price and goods id from PlusDialogHelper's chosen
 * FlkPrice, then draws the shared buy screen. It draws nothing when no FlkPrice is chosen.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.pages.flk.FlkPrice
import com.sy277.app2.utils.I18nHelper

@Composable
fun FlkBuyScreen(vm: JPBuyVM) {
    val flk: FlkPrice = PlusDialogHelper.flk ?: return
    JPBuyActivity.product =
        (PlusDialogHelper.flkName ?: "") + " (" + I18nHelper.getStr1(R.string.f1tian, flk.days) + ")"
    // Prices below 1 are raised to 1, so a price of 0 is charged as 1.
    JPBuyActivity.rmb = if (flk.price < 1) 1 else flk.price
    JPBuyActivity.flkGoodsId = (PlusDialogHelper.flk?.id ?: 0).toString()
    BaseBuyScreen(vm, I18nHelper.getStr(R.string.code_68a82223))
}
