package com.sy277.app1.core.view.main.holder

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.glide.GlideUtils

/**
 * The games of a limited discount in a row: icon, name and the discount (the flash one while a
 * flash sale runs).
 */
class LimitDiscountAdapter(list: List<GameInfoVo>) :
    BaseQuickAdapter<GameInfoVo, BaseViewHolder>(R.layout.item_limit_discount_game, list.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: GameInfoVo) {
        GlideUtils.loadRoundImage(mContext, item.gameicon, helper.itemView.findViewById<ImageView>(R.id.iv_icon), R.mipmap.ic_placeholder)
        helper.setText(R.id.tv_name, item.gamename_a)
        helper.setText(R.id.tv_discount, if (item.is_flash() == 1) item.flashDiscountStr() else item.discountStr())
    }
}
