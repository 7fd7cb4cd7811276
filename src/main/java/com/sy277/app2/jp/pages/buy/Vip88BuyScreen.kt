/*
 * Puts "88VIP" and PlusDialogHelper.rmb into JPBuyActivity's shared fields, then renders
 * BaseBuyScreen for that product.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.runtime.Composable

import com.sy277.app1.core.view.dlg.PlusDialogHelper

@Composable
fun Vip88BuyScreen(vm: JPBuyVM) {
    JPBuyActivity.product = "88VIP"
    JPBuyActivity.rmb = PlusDialogHelper.rmb
    BaseBuyScreen(vm, "88VIP")
}
