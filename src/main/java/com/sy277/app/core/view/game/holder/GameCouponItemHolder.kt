/*
 * Binds one coupon row from a GameCouponListBean: price, condition and expiry text, then a claim
 * label whose text, enabled state and color follow item.status, then one of two layouts chosen by
 * page_type. When page_type is "11" the row shows coupon_name, the question icon and two extra
 * views, and tapping the icon calls the host GameCouponListFragment's showFreeCouponUsage.
 * Otherwise the claim label is shown, and tapping it calls that fragment's getCoupon with the
 * coupon id and status. The ViewHolder captures the label's starting color list so status 1 can
 * restore it on a recycled row.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.view.game.GameCouponListFragment
import com.sy277.app.databinding.ItemGameCouponBinding
import com.sy277.app2.utils.I18nHelper

class GameCouponItemHolder(val context: Context) :
    AbsItemHolder<GameCouponListBean, GameCouponItemHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.item_game_coupon
    }

    override fun createViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Holders are recycled, so both branches set every toggled view's visibility; otherwise a row
     * last bound with page_type "11" would keep its hidden views.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: GameCouponListBean) {

        holder.vb.tvPrice.text = item.getAmountString()
        holder.vb.tvCondition.text = item.use_cdt
        holder.vb.tvCouponDes.text = item.expiry

        // Status values other than 1, 10 and -1 match no branch, so the label keeps whatever text
        // and color the recycled holder last had.
        when (item.status) {
            1 -> {
                holder.vb.tvUseInfo.text = I18nHelper.getStr(R.string.hc_vertical_claim)
                holder.vb.tvUseInfo.isEnabled = true
                // Restores the color state list captured in ViewHolder, which undoes the grey set
                // by an earlier bind with status 10 or -1.
                holder.vb.tvUseInfo.setTextColor(holder.useInfoColors)
            }
            10 -> {
                holder.vb.tvUseInfo.text = I18nHelper.getStr(R.string.hc_vertical_claimed)
                holder.vb.tvUseInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            }
            -1 -> {
                holder.vb.tvUseInfo.text = I18nHelper.getStr(R.string.hc_vertical_claimed_out)
                holder.vb.tvUseInfo.isEnabled = false
                holder.vb.tvUseInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            }
        }

        // This runs after the status block, so for "11" the text from coupon_name replaces use_cdt
        // in tvCondition.
        if (item.page_type == "11") {
            holder.vb.tvCondition.text = item.coupon_name
            holder.vb.ivLine.visibility = View.GONE
            holder.vb.tvUseInfo.visibility = View.GONE
            holder.vb.ivQuestion.visibility = View.VISIBLE
            holder.vb.tv1.visibility = View.VISIBLE
            holder.vb.tvYE.visibility = View.VISIBLE
            // The listener is set again on each bind so it captures the current item. The cast
            // expects the host fragment to be a GameCouponListFragment, and with no fragment set
            // the tap does nothing.
            holder.vb.ivQuestion.setOnClickListener {
                if (_mFragment != null) {
                    (_mFragment as GameCouponListFragment).showFreeCouponUsage(item)
                }
            }
        } else {
            holder.vb.ivQuestion.visibility = View.GONE
            holder.vb.tv1.visibility = View.GONE
            holder.vb.ivLine.visibility = View.VISIBLE
            holder.vb.tvUseInfo.visibility = View.VISIBLE
            holder.vb.tvYE.visibility = View.GONE

            holder.vb.tvUseInfo.setOnClickListener {
                if (_mFragment != null) {
                    (_mFragment as GameCouponListFragment).getCoupon(item.coupon_id, item.status)
                }
            }
        }
    }

    class ViewHolder(view: View) : AbsHolder(view) {
        val vb = ItemGameCouponBinding.bind(view)
        /**
         * Read once at construction, before any bind changes the color, so it holds the color list
         * from the layout.
         */
        val useInfoColors = vb.tvUseInfo.textColors
    }
}
