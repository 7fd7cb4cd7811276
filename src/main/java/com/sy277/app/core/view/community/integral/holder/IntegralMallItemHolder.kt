package com.sy277.app.core.view.community.integral.holder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.IntegralMallVipBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.main.recommend.CouponInfoVo

/**
 * A cell of the points mall: a coupon (goods types 1 and 2) is drawn as its amount and condition,
 * other goods as their picture; below, the name and the points it costs.
 */
class IntegralMallItemHolder(c: Context?) : AbsItemHolder<CouponInfoVo, IntegralMallItemHolder.Holder>(c) {

    override fun getLayoutResId() = R.layout.integral_mall_vip

    override fun createViewHolder(view: View) = Holder(view)

    override fun onBindViewHolder(holder: Holder, item: CouponInfoVo) {
        holder.bd.apply {
            flCouponCommon.removeAllViews()
            flCouponTargetGame.visibility = View.GONE
            if (item.goods_type == 1 || item.goods_type == 2) {
                ivGoodImage.visibility = View.GONE
                flCouponCommon.visibility = View.VISIBLE
                flCouponCommon.setBackgroundColor(Color.parseColor("#FFF1EC"))
                flCouponCommon.addView(TextView(mContext).apply {
                    text = "￥${item.amount}\n${item.use_cdt}"
                    setTextColor(Color.parseColor("#FF3600"))
                    textSize = 16f
                    gravity = Gravity.CENTER
                }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                ivGoodImage.visibility = View.VISIBLE
                flCouponCommon.visibility = View.GONE
                GlideUtils.loadNormalImage(mContext, item.goods_pic, ivGoodImage, R.mipmap.ic_placeholder_2)
            }
            tvGoodTitle.text = item.coupon_name
            tvGoodIntegral.text = item.integral.toString() + getS(R.string.jifen)
        }
    }

    class Holder(v: View) : AbsHolder(v) {
        val bd: IntegralMallVipBinding = IntegralMallVipBinding.bind(v)
    }
}
