/*
 * Binds an integral coupon row and sets up its claim button. initView takes the owning
 * CouponListFragment from the view's R.id.tag_fragment tag. onBindViewHolder fills the text
 * fields, styles the button from vo.status and stores, per layout position, whether the row can be
 * claimed. A tap calls mFragment.getCoupon only when that stored flag and status 1 both hold. If
 * the tag is not a CouponListFragment, mFragment stays null and taps do nothing.
 */
package com.sy277.app.core.view.coupon.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.IntegralCouponVo
import com.sy277.app.core.view.coupon.CouponListFragment
import com.sy277.app.databinding.ItemIntegralCouponBinding
import com.sy277.app2.utils.I18nHelper
import java.util.TreeMap

class IntegralCouponHolder(var c: Context) :
    AbsItemHolder<IntegralCouponVo, IntegralCouponHolder.VHolder>(c) {
    private var mFragment: CouponListFragment? = null
    /**
     * Claimability is stored by layout position and shared by every row this holder instance
     * binds. It is written on bind and read on click using the row's position at that moment.
     */
    private var map: TreeMap<Int, Boolean> = TreeMap()

    override fun initView(view: View?) {
        super.initView(view)
        val tag = view?.getTag(R.id.tag_fragment)
        if (tag != null && tag is CouponListFragment) {
            mFragment = tag
        }
    }

    override fun onBindViewHolder(holder: VHolder, vo: IntegralCouponVo) {
        val vo = vo.vo
        val vb = holder.vb
        if (vb != null) {
            // The flag starts false and becomes true only in the status 1 branch.
            map[holder.getLayoutPosition()] = false
            vb.tvCouponTitle.setText(vo.couponName)
            vb.tvCouponPrice.setText("" + vo.amount)
            vb.tvCouponCondition.setText("(" + vo.useCdt + ")")
            vb.tvCouponInfo.setText("·" + vo.range)
            vb.tvCouponLimit.setText(
                I18nHelper.getStr1(
                    R.string.code_68a8213e,
                    vo.userLimitCount
                )
            )
            vb.tv.setText(vo.integral.toString())
            // For status -1 and 10, the button is greyed with a status label. Status 1 makes it
            // active, and any other status leaves the button's look from its previous binding but
            // marks the row as not claimable.
            when (vo.status) {
                -1 -> {
                    vb.btnCouponGet.setText(getS(R.string.yiduiwan))
                    vb.btnCouponGet.setBackgroundResource(R.mipmap.ic_coupon_unget)
                    map[holder.getLayoutPosition()] = false
                }
                10 -> {
                    vb.btnCouponGet.setBackgroundResource(R.mipmap.ic_coupon_unget)
                    vb.btnCouponGet.setText(getS(R.string.yiduihuan))
                    map[holder.getLayoutPosition()] = false
                }
                1 -> {
                    vb.btnCouponGet.setText(getS(R.string.duihuan))
                    vb.btnCouponGet.setBackgroundResource(R.mipmap.ic_integral_coupon_get)
                    map[holder.getLayoutPosition()] = true
                }
                else -> {
                    map[holder.getLayoutPosition()] = false
                }
            }
            vb.btnCouponGet.setOnClickListener {
                // The button and the coupon body run the same guarded call, so a tap on either
                // claims the coupon.
                if (map[holder.getLayoutPosition()] == true && vo.status == 1) {
                    mFragment?.getCoupon(vo.couponId)
                }
            }
            vb.vCoupon.setOnClickListener {
                if (map[holder.getLayoutPosition()] == true && vo.status == 1) {
                    mFragment?.getCoupon(vo.couponId)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_integral_coupon
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * A null view gives a null binding, and binding then does nothing.
         */
        var vb: ItemIntegralCouponBinding? = v?.let { ItemIntegralCouponBinding.bind(it) }
    }
}
