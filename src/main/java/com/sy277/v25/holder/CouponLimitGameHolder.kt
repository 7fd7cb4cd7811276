/*
 * Binds a GameInfoVo to a coupon-limit row showing the game icon, name and genre. Tapping the
 * action view opens that game's detail page through the hosting fragment.
 */
package com.sy277.v25.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemCouponLimitBinding
import com.sy277.app.glide.GlideLoadHelper

class CouponLimitGameHolder(c: Context) : AbsItemHolder<GameInfoVo, CouponLimitGameHolder.VH>(c) {

    override fun getLayoutResId(): Int = R.layout.item_coupon_limit

    override fun createViewHolder(v: View?): VH = VH(v)

    override fun onBindViewHolder(holder: VH, item: GameInfoVo) {
        // Each read of vB binds the view again, so apply reads it once for the whole block. A null
        // view skips binding.
        holder.vB?.apply {
            // Null fields become empty strings, so a recycled row never shows a previous game's
            // text.
            GlideLoadHelper.loadBTPortrait(item.gameicon ?: "", iv)
            tvName.text = item.gamename_a ?: ""
            tvGenre.text = item.genreStr ?: ""
            vAction.setOnClickListener {
                // The game's id and type are passed to goGameDetail.
                _mFragment.goGameDetail(item.gameid, item.game_type)
            }
        }
    }

    class VH(v: View?) : AbsHolder(v) {
        val mV: View? = v

        /**
         * This getter has no backing field and returns a new binding on every access.
         */
        val vB: ItemCouponLimitBinding?
            get() = mV?.let { ItemCouponLimitBinding.bind(it) }
    }


}
