/*
 * Shows a centred, cancellable dialog explaining a free coupon, built either from a game's coupon
 * entry or from one of the user's own coupons. Both methods inflate the same binding, size the
 * dialog at 300 by 230 pt converted to pixels, and wire the close view. They fill the title and
 * the info text with the coupon name, falling back to the hc_voucher string when the name is null.
 * They differ only in the name field they read, coupon_name or coupon_name_b, and each call builds
 * a fresh dialog.
 */
package com.sy277.app.core.view.user.welfare

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater

import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.data.model.welfare.MyCouponItem
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgFreeCouponUsageBinding
import com.sy277.app2.utils.I18nHelper

class FreeCouponDialog{

    fun showFreeCouponUsage(activity: Activity, item: GameCouponListBean) {
        val binding = DlgFreeCouponUsageBinding.inflate(LayoutInflater.from(activity))
        val dialog = CustomDialog(activity, binding.root,
            AdaptScreenUtils.pt2Px(300f), AdaptScreenUtils.pt2Px(230f), Gravity.CENTER)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        binding.tvClose.setOnClickListener { dialog.dismiss() }
        binding.tvTitle.text = item.coupon_name ?: I18nHelper.getStr(R.string.hc_voucher)
        // The same name, or the fallback, is passed as the format argument of hc_coupon_special.
        binding.tvInfo0.text =
            I18nHelper.getStr1(R.string.hc_coupon_special, item.coupon_name ?: I18nHelper.getStr(R.string.hc_voucher))

        dialog.show()
    }

    fun showMyFreeCouponUsage(activity: Activity, item: MyCouponItem) {
        val binding = DlgFreeCouponUsageBinding.inflate(LayoutInflater.from(activity))
        val dialog = CustomDialog(activity, binding.root,
            AdaptScreenUtils.pt2Px(300f), AdaptScreenUtils.pt2Px(230f), Gravity.CENTER)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        binding.tvClose.setOnClickListener { dialog.dismiss() }
        binding.tvTitle.text = item.coupon_name_b ?: I18nHelper.getStr(R.string.hc_voucher)
        binding.tvInfo0.text =
            I18nHelper.getStr1(R.string.hc_coupon_special, item.coupon_name_b ?: I18nHelper.getStr(R.string.hc_voucher))

        dialog.show()
    }
}
