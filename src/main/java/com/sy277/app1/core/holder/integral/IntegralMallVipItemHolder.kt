/*
 * Binds one VIP membership offer in the points mall grid. A square product image is sized from the
 * screen width, the coupon areas are hidden, and the title and price are filled from the offer's
 * day count and points cost. The layout is a fixed two-column grid, and both the image size and
 * the binding depend on that column count.
 */
package com.sy277.app1.core.holder.integral

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.community.integral.VipInfoVo
import com.sy277.app.core.tool.utilcode.ScreenUtils
import com.sy277.app.databinding.IntegralMallVipBinding
import com.sy277.app.glide.GlideUtils

class IntegralMallVipItemHolder(c: Context?) : AbsItemHolder<VipInfoVo, IntegralMallVipItemHolder.Holder>(c) {


    override fun getLayoutResId(): Int{
        return R.layout.integral_mall_vip
    }

    override fun onBindViewHolder(
        holder: Holder,
        item: VipInfoVo
    ){
        holder.bd.apply {
            // For each column, the width is the screen width divided by the column count, minus
            // the root's horizontal padding. With a 1080 px screen, 2 columns and 16 px padding on
            // each side, this gives 540 - 32 = 508.
            val itemWidth = (ScreenUtils.getScreenWidth(mContext) / spanCount) -
                    llRootview.paddingLeft - llRootview.paddingRight
            val params = LinearLayout.LayoutParams(
                -1, itemWidth
            )
            flContainerImage.layoutParams = params

            // Views from a recycled row may still show coupon content, so every bind clears it and
            // resets visibility to image-only.
            flCouponCommon.removeAllViews()
            ivGoodImage.visibility = View.VISIBLE
            flCouponCommon.visibility = View.GONE
            flCouponTargetGame.visibility = View.GONE

            tvGoodTitle.text =
                item.days.toString() + getS(R.string.tianplushuiyuan)

            tvGoodIntegral.text = item.integral.toString() +
                    getS(R.string.jifen)

            GlideUtils.loadNormalImage(
                mContext,
                item.goods_pic,
                ivGoodImage,
                R.mipmap.ic_placeholder_2
            )
        }
    }

    override fun createViewHolder(view: View): Holder=Holder(view)

    /**
     * This is read during binding to split the screen width into columns.
     */
    val spanCount = 2

    class Holder(v: View) : AbsHolder(v) {
        val bd: IntegralMallVipBinding = IntegralMallVipBinding.bind(v)
    }
}
