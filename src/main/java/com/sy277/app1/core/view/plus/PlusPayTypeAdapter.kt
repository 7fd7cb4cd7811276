/*
 * Binds each pay type's icon, its localized name and its price as "amount currency". The check
 * mark compares the row's payType with the static PlusPurchaseFragment.PLUS_CHOOSE_PAY_TYPE, so
 * changing the choice needs a rebind.
 */
package com.sy277.app1.core.view.plus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PlusPayTypeBean
import com.sy277.app2.utils.I18nHelper
import android.widget.ImageView

/** The pay types of a purchase; the one chosen (PLUS_CHOOSE_PAY_TYPE) is marked. */
class PlusPayTypeAdapter(layout: Int, data: MutableList<PlusPayTypeBean>) :
    BaseQuickAdapter<PlusPayTypeBean, BaseViewHolder>(layout, data) {

    override fun convert(helper: BaseViewHolder, item: PlusPayTypeBean) {
        // The layout passed in must contain iv_icon, iv_select, tv_name and tv_price, or the !!
        // calls throw.
        helper.itemView.findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(item.iconRes)
        helper.setText(R.id.tv_name, I18nHelper.getStr(item.nameRes))
        // e.g. amountString "9.9" and currency "USD" give "9.9 USD".
        helper.setText(R.id.tv_price, item.amountString + " " + item.currency)
        helper.itemView.findViewById<ImageView>(R.id.iv_select)!!.setImageResource(
            if (item.payType == PlusPurchaseFragment.PLUS_CHOOSE_PAY_TYPE) R.mipmap.check1 else R.mipmap.uncheck1
        )
    }
}
