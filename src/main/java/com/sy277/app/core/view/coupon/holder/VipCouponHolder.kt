/*
 * Binds one VIP coupon item to its view: it fills in the title, amount, use condition and range,
 * then turns the coupon status into a button label and background. A TreeMap keyed by layout
 * position records whether each row can be claimed. Both the button and the whole card ask the
 * owning fragment to claim only when that entry is true and the status is still 1. The fragment is
 * read from the item view's tag_fragment tag in initView, so that tag must be set before binding.
 */
package com.sy277.app.core.view.coupon.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.CouponData
import com.sy277.app.core.data.model.coupon.VipCouponVo
import com.sy277.app.core.view.coupon.PlusCouponListFragment
import com.sy277.app.databinding.ItemVipCouponBinding
import java.util.TreeMap

class VipCouponHolder(c: Context?) : AbsItemHolder<VipCouponVo, VipCouponHolder.VHolder>(c) {

    var c: Context? = c
    private var mFragment: PlusCouponListFragment? = null
    /**
     * Maps layout position to whether that row is claimable; one map is shared by all rows and
     * each rebind overwrites its entry.
     */
    private val map = TreeMap<Int, Boolean>()

    override fun initView(view: View?) {
        super.initView(view)
        // Only a PlusCouponListFragment stored under tag_fragment is kept; any other tag leaves
        // mFragment null, so clicks do nothing.
        view?.getTag(R.id.tag_fragment)?.let {
            if (it is PlusCouponListFragment)
                mFragment = it
        }
    }

    override fun onBindViewHolder(holder: VHolder, vo: VipCouponVo) {
        val v: CouponData = vo.vo
        val vb: ItemVipCouponBinding? = holder.vb
        vb?.apply {
            // Reset first so a recycled position never keeps a stale true from an earlier coupon.
            map[holder.layoutPosition] = false
            tvCouponTitle.text = v.couponName
            tvCouponPrice.text = v.amount.toString()
            tvCouponCondition.text = "(${v.useCdt})"
            tvCouponInfo.text = "\u00b7" + v.range
            //-1:已领完 1:立即领取 10:已领取
            when (v.status) {
                -1 -> {
                    //已领完
                    btnCouponGet.text = getS(R.string.yilingwan)
                    btnCouponGet.setBackgroundResource(R.mipmap.ic_coupon_unget)
                    map[holder.layoutPosition] = false
                }
                1 -> {
                    btnCouponGet.text = getS(R.string.lingqu)
                    btnCouponGet.setBackgroundResource(R.mipmap.ic_vip_coupon_get)
                    // Status 1 is the only case that marks the row claimable.
                    map[holder.layoutPosition] = true
                }
                10 -> {
                    //"已领取"
                    btnCouponGet.setBackgroundResource(R.mipmap.ic_coupon_unget)
                    btnCouponGet.text = getS(R.string.yilingqu)
                    map[holder.layoutPosition] = false
                }
                else -> {
                    // Any other status keeps the row unclaimable without touching the button.
                    map[holder.layoutPosition] = false
                }
            }
            // The map is read with the holder's layoutPosition at click time, and v is the coupon
            // captured at bind; e.g. status 1 bound at position 3 sets map[3] = true, so a tap
            // calls getCoupon(couponId, true).
            btnCouponGet.setOnClickListener {
                if (map[holder.layoutPosition] == true) {
                    if (v.status == 1)
                        mFragment?.getCoupon(v.couponId, true)
                }
            }
            // Tapping anywhere on the card behaves exactly like the button.
            vCoupon.setOnClickListener {
                if (map[holder.layoutPosition] == true) {
                    if (v.status == 1)
                        mFragment?.getCoupon(v.couponId, true)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_vip_coupon
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * The binding is null when no view is given, and then onBindViewHolder skips all of its
         * work.
         */
        var vb: ItemVipCouponBinding? = if (v != null) ItemVipCouponBinding.bind(v) else null
    }
}
