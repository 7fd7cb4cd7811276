/*
 * Binds one game in a guide list: its name, a rounded icon loaded through GlideUtils, and a tap
 * that asks _mFragment to open that game's detail by gameid and game_type.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemGuideGameBinding
import com.sy277.app.glide.GlideUtils

class GuideGameHolder(c: Context) :
    AbsItemHolder<GameInfoVo, GuideGameHolder.VHolder>(c) {
    override fun onBindViewHolder(holder: VHolder, item: GameInfoVo) {
        holder.b?.run {
            // A null name is shown as empty text, so a reused row does not keep an earlier name.
            tvName.text = item.gamename_a ?: ""
            GlideUtils.loadRoundImage(mContext, item.gameicon, iv)
            // The safe call makes the tap do nothing when no fragment is attached to the holder.
            v.setOnClickListener { _mFragment?.goGameDetail(item.gameid, item.game_type) }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_game
    }

    override fun createViewHolder(v: View?): VHolder {
        return VHolder(v)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        val b: ItemGuideGameBinding? = v?.let { ItemGuideGameBinding.bind(it) }
    }
}
