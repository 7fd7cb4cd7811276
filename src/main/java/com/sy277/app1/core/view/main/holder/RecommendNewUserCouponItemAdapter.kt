package com.sy277.app1.core.view.main.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.user.NewUserCouponItemKt
import com.sy277.app2.utils.I18nHelper

/** The new user's coupons in a row: points for an entry that gives points, else the coupon's amount. */
class RecommendNewUserCouponItemAdapter :
    BaseQuickAdapter<NewUserCouponItemKt, BaseViewHolder>(R.layout.item_game_coupon, null) {

    override fun convert(helper: BaseViewHolder, item: NewUserCouponItemKt) {
        helper.setText(
            R.id.tv_price,
            if (item.integral > 0) "${item.integral}${I18nHelper.getStr(R.string.jifen)}"
            else "${item.amount}${I18nHelper.getStr(R.string.yuan)}"
        )
            .setText(R.id.tv_condition, item.use_cdt)
            .setText(R.id.tv_coupon_des, item.coupon_name)
    }
}
