package com.sy277.app.core.view.game.dialog

import androidx.appcompat.app.AlertDialog
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.tool.ToastT
import com.sy277.app.utils.BTUtils

/**
 * Shows the code of a gift card just claimed (showGiftDialog) or found by 淘号
 * (showSearchCardDialog), with a button that copies it; [tips], when given, goes under the code.
 */
class CardDialogHelper(private val fragment: BaseFragment<*>) {

    fun showGiftDialog(card: String, isVipCard: Boolean, tips: String) = show(R.string.hc_claim_success, card, tips)

    fun showSearchCardDialog(card: String, isVipCard: Boolean, tips: String) = show(R.string.taohao, card, tips)

    private fun show(title: Int, card: String, tips: String) {
        val context = fragment.activity ?: return
        val message = fragment.getS(R.string.hc_fmt_gift_code).format(card) + if (tips.isBlank()) "" else "\n$tips"
        AlertDialog.Builder(context)
            .setTitle(fragment.getS(title))
            .setMessage(message)
            .setPositiveButton(fragment.getS(R.string.hc_copy)) { d, _ ->
                if (BTUtils.copyString(context, card)) ToastT.success(fragment.getS(R.string.libaomayifuzhi))
                d.dismiss()
            }
            .setNegativeButton(fragment.getS(R.string.guanbi)) { d, _ -> d.dismiss() }
            .show()
    }
}
