/*
 * Binds pager pages that each show up to two coupons, passed in as a Pair whose second coupon may
 * be null. Status 10 shows the claimed label and the second background. Only status 1 enables the
 * get label. A tap on either coupon card hands that coupon to cb.
 */
package com.sy277.v21.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.sy277.app.R
import com.sy277.app.databinding.ItemNewGameCouponFreeBinding
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app2.utils.I18nHelper

class NewGameFreeCouponPagerAdapter(
    var cb: (CouponInfoVo) -> Unit
) : QuickAdapter<Any, ViewBinding>() {

    override fun getVB(parent: ViewGroup): ItemNewGameCouponFreeBinding {
        val inflater = LayoutInflater.from(parent.context)
        return ItemNewGameCouponFreeBinding.inflate(inflater, parent, false)
    }

    /**
     * Every item must be a Pair of CouponInfoVo. The Pair cast is unchecked, so a wrong item type
     * fails when its fields are read.
     */
    override fun bindView(binding: ViewBinding, o: Any, i: Int) {
        bindView(
            binding as ItemNewGameCouponFreeBinding,
            o as Pair<CouponInfoVo, CouponInfoVo?>,
            i
        )
    }

    fun bindView(vb: ItemNewGameCouponFreeBinding, data: Pair<CouponInfoVo, CouponInfoVo?>, position: Int) {
        data.first.apply {
            vb.tvGet1.text = I18nHelper.getStr(
                if (status == 10) {
                    R.string.hc_vertical_claimed
                } else {
                    R.string.hc_vertical_get
                }
            )
            // Any status other than 1 disables the label. The card's click listener below is still
            // set whatever the status.
            vb.tvGet1.isEnabled = status == 1
            vb.iv1.setImageResource(
                if (status == 10) R.mipmap.free_coupon_bg2 else R.mipmap.free_coupon_bg1
            )
            vb.cl1.setOnClickListener {
                cb(this@apply)
            }
            // A null amount shows as "0".
            vb.tvPrice1.text = amount ?: "0"
            vb.tvInfo1.text = use_cdt_2
        }

        if (null == data.second) {
            // INVISIBLE keeps the slot's space, so the first card keeps its size and position.
            vb.cl2.visibility = View.INVISIBLE
            vb.cl2.isEnabled = false
            return
        }
        // The second slot is made visible and enabled again here because a recycled view may have
        // been hidden by an earlier page with no second coupon.
        vb.cl2.visibility = View.VISIBLE
        vb.cl2.isEnabled = true
        data.second?.apply {
            vb.tvGet2.text = I18nHelper.getStr(
                if (status == 10){
                    R.string.hc_vertical_claimed
                } else {
                    R.string.hc_vertical_get
                }
            )
            vb.tvGet2.isEnabled = status == 1
            vb.iv2.setImageResource(
                if (status == 10) R.mipmap.free_coupon_bg2 else R.mipmap.free_coupon_bg1
            )
            vb.cl2.setOnClickListener {
                cb(this@apply)
            }
            vb.tvPrice2.text = amount ?: "0"
            vb.tvInfo2.text = use_cdt_2
        }
    }

}
