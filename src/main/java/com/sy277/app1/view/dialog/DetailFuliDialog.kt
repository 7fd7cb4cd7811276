/*
 * Shows a bottom sheet of benefit details whose content depends on isLeft. The left variant shows
 * a benefit-coin panel with the user's balance and that balance converted by vo.rate. The other
 * variant shows a VIP card image. Tapping either panel dismisses the dialog before opening its
 * page, while the close button only dismisses it.
 */
package com.sy277.app1.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDetailFuliBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.game.DetailFuliVo
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.utils.I18nHelper
import com.sy277.v31.vip.JPVipActivity
import java.util.Locale

class DetailFuliDialog {
    fun show(c: Context, vo: DetailFuliVo, isLeft: Boolean) {
        val vb = DlgDetailFuliBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        vb.iBtnClose.setOnClickListener { dialog.dismiss() }
        if (isLeft) {
            vb.ivVipCard.visibility = View.GONE
            if (vo.fuLiBiEnable) {
                // A missing user or coin value counts as 0.0, so the panel then shows a balance of
                // 0.0 and an amount of 0.00.
                val userInfo = UserInfoModel.getInstance().userInfo
                val benefitsCoin = userInfo?.benefitsCoin?.toDouble() ?: 0.0
                vb.clFuliCoin.visibility = View.VISIBLE
                vb.clFuliCoin.setOnClickListener {
                    dialog.dismiss()
                    JPActivity.jump(PageRoutes.VIP_FULICARD, c, true)
                }
                vb.tvRate.text = I18nHelper.getStr1(R.string.code_68a82211, vo.rate)
                vb.tvBalance.text = benefitsCoin.toString()
                //  汇率转换
                val amount =
                    String.format(Locale.CHINESE, "%.2f", benefitsCoin / vo.rate)
                // The amount is the balance divided by the rate, rounded to two decimals.
                // Locale.CHINESE keeps a dot as the separator whatever the device locale, so 100.0
                // / 3 shows as 33.33.
                vb.tvAmount.text = amount
            } else {
                vb.clFuliCoin.visibility = View.GONE
            }
        } else {
            vb.ivVipCard.setOnClickListener {
                dialog.dismiss()
                JPVipActivity.jump(c)
            }
            vb.clFuliCoin.visibility = View.GONE
            // The VIP card is visible only when dot1Coupon is set, but its click handler is
            // attached either way.
            if (vo.dot1Coupon) {
                vb.ivVipCard.visibility = View.VISIBLE
            } else {
                vb.ivVipCard.visibility = View.GONE
            }
        }

        dialog.setContentView(vb.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
