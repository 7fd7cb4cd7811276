/*
 * Binds a GameInfoVo row in the new-game coupon list: round icon, name, a tag line, genre, coupon
 * count and coupon amount. initView reads the owning NewGameCouponFragment from the holder's tags
 * under R.id.tag_fragment. That tag must hold such a fragment before views are created, or the
 * cast throws.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemNewCouponGameBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.NewGameCouponFragment
import com.sy277.app2.utils.I18nHelper

class NewGameCouponItemHolder(c: Context) : AbsItemHolder<GameInfoVo, NewGameCouponItemHolder.VHolder>(c) {

    lateinit var mFragment: NewGameCouponFragment

    /**
     * Screen density is read once, when the holder is constructed.
     */
    val density: Float = ScreenUtils.getScreenDensity()

    override fun initView(view: View) {
        super.initView(view)
        mFragment = (tags.get(R.id.tag_fragment) as NewGameCouponFragment)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_new_coupon_game
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: GameInfoVo) {
        holder.bd?.apply {
            GlideUtils.loadRoundImage(mContext, item.gameicon, icon)
            tvName.text = item.gamename_a
            // The tag line uses first_label's name if present. Otherwise it uses online_time
            // wrapped in a string resource. When both are empty the line is hidden.
            var tagStr = item.first_label?.label_name ?: ""
            if (tagStr.isEmpty()) {
                tagStr = item.online_time ?: ""
                if (tagStr.isEmpty()) {
                    tvOnline.visibility = View.GONE
                } else {
                    tvOnline.visibility = View.VISIBLE
                    tagStr = I18nHelper.getStr1(R.string.code_68a82184, tagStr)
                }
            } else {
                tvOnline.visibility = View.VISIBLE
            }
            // The text is set even when the line is hidden, so an empty string clears a recycled
            // row.
            tvOnline.text = tagStr

            item.online_time

            tvGenre.text = item.genreStr

            // The count is the size of coupon_list, or 0 when the list is null. It is independent
            // of coupon_amount.
            tvAmount.text = I18nHelper.getStr1(R.string.code_68a82185, item.coupon_list?.size ?: 0)

            tvCoupon.text = I18nHelper.getStr1(R.string.code_68a82186, item.coupon_amount)
        }
    }


    class VHolder(view: View?) : AbsHolder(view){
        val bd: ItemNewCouponGameBinding? = view?.let { ItemNewCouponGameBinding.bind(it) }
    }
}
