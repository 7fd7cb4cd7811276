package com.sy277.app.core.view.coupon.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.PlusTipsVo

/** The notes at the end of the member coupon list: who may claim them and how they are used. */
class PlusCouponTipsHolder(c: Context) : AbsItemHolder<PlusTipsVo, PlusCouponTipsHolder.VHolder>(c) {

    override fun getLayoutResId() = R.layout.item_plus_coupon_tips

    override fun createViewHolder(view: View?) = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: PlusTipsVo) {
        holder.tv?.text = getS(R.string.hc_plus_coupon_tips)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        val tv: TextView? = v?.findViewById(R.id.tv_tips)
    }
}
