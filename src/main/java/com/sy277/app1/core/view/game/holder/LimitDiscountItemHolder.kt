/*
 * Fills one row of a limited-discount game list and opens that game's detail page when the row is
 * tapped. Each ViewHolder binds ItemLimitDiscountBinding once. onBindViewHolder then sets the
 * icon, two name lines, discount texts sized by locale, the genre and a coupon tag from the
 * LimitDiscountContainerDataGameVo. Rows are recycled, so each visibility is set in both branches
 * and a previous item's state does not linger.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Paint
import android.view.View


import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.ItemLimitDiscountBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.AppModel
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper

class LimitDiscountItemHolder(context: Context) : AbsItemHolder<LimitDiscountContainerDataGameVo, LimitDiscountItemHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.item_limit_discount
    }

    override fun createViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: LimitDiscountContainerDataGameVo) {
        viewHolder.vb?.apply {
            GlideUtils.loadNormalImage(
                mContext,
                item.gameicon ?: "",
                icon
            )
            tvName.text = item.gamename_a ?: ""
            // The second line combines gamename_b with an H5 label when game_type is "3". An empty
            // name with type 3 shows the label alone, and an empty name with any other type hides
            // the line. A name with type 3 shows "name label", and a name with any other type
            // shows the name alone.
            if (item.gamename_b.isNullOrEmpty()) {
                if (item.game_type == "3"){
                    tvName2.visibility = View.VISIBLE
                    tvName2.text = I18nHelper.getStr(R.string.hc_h5_game)
                }else{
                    tvName2.visibility = View.GONE
                }
            } else {
                tvName2.visibility = View.VISIBLE
                if (item.game_type == "3"){
                    tvName2.text = item.gamename_b + " " + I18nHelper.getStr(R.string.hc_h5_game)
                }else{
                    tvName2.text = item.gamename_b
                }
            }
            // The Chinese locale gets larger discount text (14 and 12) than other locales (11 and
            // 9).
            if (AppModel.isCN()) {
                tvDiscount1.textSize = 14f
                tvDiscount2.textSize = 12f
            } else {
                tvDiscount1.textSize = 11f
                tvDiscount2.textSize = 9f
            }
            // Only is_flash == 1 shows two values: the flash discount in tvDiscount1 and the
            // regular discount in tvDiscount2. Otherwise the regular discount stands alone and
            // tvDiscount2 is hidden.
            if (item.is_flash == 1) {
                item.flashDiscountStr()
                tvDiscount1.text = item.flashDiscountStr()
                tvDiscount2.text = item.discountStr()
                tvDiscount2.visibility = View.VISIBLE
            } else {
                tvDiscount1.text = item.discountStr()
                tvDiscount2.visibility = View.GONE
            }
            // OR-ing the flag keeps the other paint flags and gives the same result on every
            // rebind.
            tvDiscount2.paintFlags = tvDiscount2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvGenre.text = item.genre_str ?: ""
            // The coupon tag shows only when has_coupon is exactly 1.
            tvTag1.visibility = if (item.has_coupon == 1) View.VISIBLE else View.GONE

            // The listener is replaced on each bind, so a recycled row opens its current item.
            vAction.setOnClickListener {
                // gameid and game_type are strings. A null or non-numeric value is passed as 0.
                FragmentHolderActivity.startFragmentInActivity(
                    mContext, GameDetailFragment.newInstance(item.gameid?.toIntOrNull() ?: 0, item.game_type?.toIntOrNull() ?: 0)
                )
            }
        }
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb: ItemLimitDiscountBinding? = view?.let { ItemLimitDiscountBinding.bind(it) }
    }
}
