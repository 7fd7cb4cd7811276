/*
 * Binds a banner row that shows only the first entry of CouponBannerData.list. It loads that
 * entry's pic as a rounded image and, on tap, runs its jump with the hosting Activity.
 */
package com.sy277.app.core.view.coupon.holder

import android.app.Activity
import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.CouponBannerData
import com.sy277.app.core.data.model.jump.AdDataKt
import com.sy277.app.databinding.ItemCouponBannerBinding
import com.sy277.app.glide.GlideUtils

class CouponBannerHolder(c: Context) : AbsItemHolder<CouponBannerData, CouponBannerHolder.VHolder>(c) {
    override fun onBindViewHolder(holder: VHolder, item: CouponBannerData) {
        val vb = holder.vb

        vb ?: return
        // jump needs an Activity, so any other context skips binding. An empty list also returns
        // early and sets nothing on the view.
        if (mContext == null || mContext !is Activity || item.list.isEmpty()) return

        // Only the first entry is shown.
        val kt = item.list[0]
        vb.ivBanner.setOnClickListener {
            kt.jump(mContext as Activity)
        }
        GlideUtils.loadRoundImage(mContext, kt.pic, vb.ivBanner)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_coupon_banner
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * vb stays null when no view was given, and onBindViewHolder then returns at once.
         */
        var vb: ItemCouponBannerBinding? = v?.run { ItemCouponBannerBinding.bind(v) }
    }
}
