/*
 * Click handler that copies the selected card's level and expiry plus the current price into
 * shared statics, then opens the purchase fragment.
 */
package com.sy277.jp.page.plus

import androidx.compose.runtime.MutableIntState
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.core.view.plus.PlusPurchaseFragment
import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.jp.vm.PlusJPVM

class PlusPurchaseClick(
    private val vm: PlusJPVM,
    private val select: MutableIntState,
    private val priceState: MutableIntState
) :
    () -> Unit {

    override fun invoke() {
        // Returns silently when the selected index has no card in cardMap, leaving all statics
        // unchanged.
        val item: PlusCardInfo = vm.cardMap[select.intValue] ?: return
        PlusDialogHelper.type = item.vip_level
        JPBuyActivity.plusLevel = item.vip_level.toString()
        JPBuyActivity.plusType = "2"
        PlusDialogHelper.rmb = priceState.intValue
        PlusDialogHelper.day = item.expiry_time
        // With no held activity the statics stay set but nothing opens.
        JPPlusActivity.activity?.let {
            FragmentHolderActivity.startFragmentInActivity(it, PlusPurchaseFragment())
        }
    }
}
