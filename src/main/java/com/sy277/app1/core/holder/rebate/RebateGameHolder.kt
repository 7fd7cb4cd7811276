/*
 * Binds one game row in the rebate list. It loads the icon, primary name and best rebate rate, and
 * it picks the secondary label from the game's second name and its type. Types 3 and 9 get an H5
 * marker, either alone or wrapped around the second name. Tapping the action opens the rebate
 * application page for that game.
 */
package com.sy277.app1.core.holder.rebate

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.view.rebate.ApplyRebateFragment
import com.sy277.app.databinding.RebateItemGameBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app2.utils.I18nHelper

class RebateGameHolder(c: Context?) : AbsItemHolder<RebateInfoData, RebateGameHolder.Holder>(c) {
    override fun getLayoutResId(): Int{
        return R.layout.rebate_item_game
    }

    override fun onBindViewHolder(
        holder: Holder, item: RebateInfoData
    ){
        holder.bd.apply {
            GlideUtils.loadRoundImage(
                mContext, item.gameicon, icon, R.mipmap.ic_placeholder
            )
            tvName.text = item.gamename_a ?: ""
            // With no second name, only types 3 and 9 show a label, the plain H5 text. Otherwise
            // the label is hidden.
            if (TextUtils.isEmpty(item.gamename_b)) {
                if (item.game_type == 3 || item.game_type==9) {
                    name2.visibility = View.VISIBLE
                    name2.text = I18nHelper.getStr(R.string.hc_h5_game)
                } else {
                    name2.visibility = View.GONE
                }
            } else {
                name2.visibility = View.VISIBLE
                if (item.game_type == 3 || item.game_type==9) {
                    // When a second name exists, it always shows, and for types 3 and 9 it is
                    // placed into a formatted resource string.
                    name2.text = I18nHelper.getStr1(R.string.code_68a82169, item.gamename_b)
                }else{
                    name2.text = item.gamename_b
                }
            }
            action.setOnClickListener {
                // An apply_id of zero or less is passed as an empty string. For example, 0 becomes
                // "" and 57 becomes "57".
                val applyId = if(item.apply_id>0) item.apply_id.toString() else ""
                // If no fragment is attached, the tap does nothing.
                _mFragment?.startFragment(ApplyRebateFragment.newInstance(item.game_type,item,applyId))
            }
            // The rate is appended as-is with a percent sign, so a max_rate of 10 reads as the
            // label followed by "10%".
            tvInfo.text = getS(R.string.zuigaohuikui) + item.max_rate + "%"
        }
    }

    override fun createViewHolder(view: View): Holder =Holder(view)

    class Holder(v: View) : AbsHolder(v) {
        val bd: RebateItemGameBinding = RebateItemGameBinding.bind(v)

    }
}
