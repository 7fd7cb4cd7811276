/*
 * Binds the new-user coupon block. It shows a horizontal coupon list, a counter computed from the
 * clock and an auth entry point. The list always starts with a fixed entry worth 888 integral,
 * followed by the coupons in the item. A tap on `tv3` or on any coupon opens `AuthActivity`.
 */
package com.sy277.app1.core.view.main.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app.core.data.model.user.NewUserCouponItemKt
import com.sy277.app.databinding.RecommendNewUserCouponBinding
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper

class RecommendNewUserHolder(c: Context) : AbsItemHolder<NewUserCouponDataKt, RecommendNewUserHolder.VHolder>(c) {
    override fun onBindViewHolder(itemHolder: VHolder, item: NewUserCouponDataKt) {
        val list = item.coupon_list

        itemHolder.bd?.run {
            rlv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val ad = RecommendNewUserCouponItemAdapter().apply {
                data.clear()
                // Fixed first card, shown whatever `coupon_list` holds.
                addData(NewUserCouponItemKt(integral = 888))
                addData(list)
            }
            rlv.adapter = ad
            ad.notifyDataSetChanged()

            // Base time (ms) of the displayed count, which grows by 8 every five minutes
            val interval = 1606752000000L
            // Example: one hour after the base time there are 12 five-minute steps, giving 200000
            // + 96 = 200096. That value is divided by 10000 and formatted with one decimal as
            // "20.0".
            val l =
                200000L + (System.currentTimeMillis() - interval) / 1000L / 60L / 5L * 8L
            tv4.text = I18nHelper.getStr1(
                R.string.code_68a821a5,
                DecimalUtils.formatDouble2String(l / 10000.0, 1)
            )
            tv3.setOnClickListener { AuthActivity.jump(mContext) }
            ad.setOnItemClickListener { _, _, _ ->
                AuthActivity.jump(mContext)
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.recommend_new_user_coupon
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        val bd = view?.let { RecommendNewUserCouponBinding.bind(it) }
    }

}
