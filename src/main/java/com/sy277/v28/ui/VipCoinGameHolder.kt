/*
 * Binds a GameInfoVo to an item_vip_coin_bean row: it loads the icon through GlideLoadHelper,
 * fills two name lines, and on a row tap passes the game id and type to the owning fragment's
 * goGameDetail.
 */
package com.sy277.v28.ui

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemVipCoinBeanBinding
import com.sy277.app.glide.GlideLoadHelper

class VipCoinGameHolder(c: Context) : AbsItemHolder<GameInfoVo, VipCoinGameHolder.Holder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_vip_coin_bean
    }

    override fun createViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, item: GameInfoVo) {
        holder.vb?.apply {
            val icon = item.gameicon ?: ""
            GlideLoadHelper.load(mContext, icon, iv)
            tvNameA.text = item.gamename_a ?: ""
            // When gamename_b is null, the second line falls back to genreStr.
            tvNameB.text = item.gamename_b ?: item.genreStr
            llRoot.setOnClickListener {
                _mFragment?.goGameDetail(item.gameid, item.game_type)
            }
        }
    }

    class Holder(v: View?) : AbsHolder(v) {
        /**
         * With no view, vb stays null, and onBindViewHolder's ?.apply then skips binding.
         */
        val vb = if (v == null) null else ItemVipCoinBeanBinding.bind(v)
    }

}
