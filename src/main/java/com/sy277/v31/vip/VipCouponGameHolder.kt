/*
 * Binds a GameInfoVo into an item_vip_coin_bean row: the Glide-loaded icon, two name lines, and a
 * tap that asks the hosting fragment to open that game's detail.
 */
package com.sy277.v31.vip

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemVipCoinBeanBinding
import com.sy277.app.glide.GlideLoadHelper

class VipCouponGameHolder(context: Context) :
    AbsItemHolder<GameInfoVo, VipCouponGameHolder.Holder>(context) {

    class Holder(v: View?) : AbsHolder(v) {
        /**
         * A null view leaves vb null, so onBindViewHolder then binds nothing.
         */
        val vb: ItemVipCoinBeanBinding? = v?.let { ItemVipCoinBeanBinding.bind(it) }
    }

    override fun getLayoutResId() =  R.layout.item_vip_coin_bean

    override fun createViewHolder(view: View?) = Holder(view)

    override fun onBindViewHolder(holder: Holder, item: GameInfoVo) {
        holder.vb?.apply {
            // A null gameicon is passed as an empty string.
            GlideLoadHelper.load(mContext, item.gameicon?:"", iv)

            tvNameA.text = item.gamename_a?:""

            // Falls back to genreStr when gamename_b is null.
            tvNameB.text = item.gamename_b?:item.genreStr
            llRoot.setOnClickListener {
                // If _mFragment is null the tap does nothing.
                _mFragment?.goGameDetail(item.gameid, item.game_type)
            }
        }

    }

}
