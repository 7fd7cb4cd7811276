/*
 * Binds one of the user's coupons into a list row and opens a usage dialog for it.
 * onBindViewHolder styles the row by status, chooses the title text and wires the taps. For free
 * coupons, the question icon hands off to MyCouponsListFragment.showFreeCouponUsage, and a tap on
 * the row opens showCouponsDialog only when the status is 0. The dialog's contents depend on the
 * kind of coupon, and for gameid 0 the range text gets a clickable suffix that opens
 * CouponLimitInfoFragment. The fragment calls go through _mFragment, which comes from the base
 * holder.
 */
package com.sy277.app.core.view.user.welfare.holder

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.welfare.MyCouponItem
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment
import com.sy277.app.databinding.ItemCouponsBinding
import com.sy277.app2.utils.I18nHelper
import com.sy277.v25.ui.CouponLimitInfoFragment

class CouponsItemHolder(val context: Context) : AbsItemHolder<MyCouponItem, CouponsItemHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.item_coupons
    }

    override fun createViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MyCouponItem) {
        val vb = holder.vb
        // Both branches set every styled view, because rows are recycled and would otherwise keep
        // a previous coupon's look. Status 0 gets coupon_bg1, darker text, a visible divider and
        // use info, and no stamp.
        if (item.status == 0) {
            vb.ivBG.setImageResource(R.mipmap.coupon_bg1)
            vb.tvCouponTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c3))
            vb.tvValidityPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            vb.tvValidityPeriodDate.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            vb.tvCouponDes.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            vb.viewDot1.setBackgroundResource(R.drawable.drawable_dot_999999)
            vb.viewDot2.setBackgroundResource(R.drawable.drawable_dot_999999)
            vb.ivFunnyCouponStatus.visibility=View.GONE
            vb.vLine.visibility=View.VISIBLE
            vb.tvUseInfo.visibility=View.VISIBLE
        } else {
            vb.ivBG.setImageResource(R.mipmap.coupon_bg2)
            vb.vLine.visibility=View.GONE
            vb.tvUseInfo.visibility=View.GONE
            vb.tvCouponTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            vb.tvValidityPeriod.setTextColor(ContextCompat.getColor(mContext, R.color.c9))
            vb.tvValidityPeriodDate.setTextColor(ContextCompat.getColor(mContext, R.color.c9))
            vb.tvCouponDes.setTextColor(ContextCompat.getColor(mContext, R.color.c9))
            vb.viewDot1.setBackgroundResource(R.drawable.drawable_dot_999999)
            vb.viewDot2.setBackgroundResource(R.drawable.drawable_dot_999999)
            vb.ivFunnyCouponStatus.visibility=View.VISIBLE
            // The stamp is chosen by status: 1 shows coupon_right1 and 2 shows coupon_right2. Any
            // other non-zero value, such as 3, fails both tests and hides the stamp.
            if (item.status == 1) {
                vb.ivFunnyCouponStatus.setImageResource(R.mipmap.coupon_right1)
            } else if (item.status != 2 && item.status != 0) {
                vb.ivFunnyCouponStatus.visibility=View.GONE
            } else {
                vb.ivFunnyCouponStatus.setImageResource(R.mipmap.coupon_right2)
            }
        }

        if( item.isFreeCoupon() ){
            vb.tvCouponTitle.text = item.coupon_name_2
            vb.ivQuestion.visibility = View.VISIBLE
            vb.tvYE.visibility = View.VISIBLE
            // Tapping the icon requires the holder's fragment to be a MyCouponsListFragment; any
            // other host makes the cast throw.
            vb.ivQuestion.setOnClickListener{
                (_mFragment as MyCouponsListFragment).showFreeCouponUsage(item)
            }
        }
        else{
            // Falls back in order through coupon_name_2, coupon_name_b and coupon_name. For
            // example, "", "A" and "B" yield "A".
            vb.tvCouponTitle.text = item.coupon_name_2.ifBlank { item.coupon_name_b.ifBlank { item.coupon_name } }
            // These views are hidden again because a recycled row may have come from a free coupon
            // that made them visible.
            vb.ivQuestion.visibility = View.GONE
            vb.tvYE.visibility = View.GONE
        }
        vb.tvPrice.text = item.amount
        vb.tvValidityPeriodDate.text = item.expiry
        vb.tvPriceDes.text = item.use_cdt
        // When range_2 is blank, the description uses range instead.
        vb.tvCouponDes.text = item.range_2.ifBlank { item.range }
        // The listener is replaced on every bind, and taps on coupons with a non-zero status do
        // nothing.
        vb.rootView.setOnClickListener {
            if( item.status==0 )showCouponsDialog(item)
        }
    }

    private fun showCouponsDialog(couponListBean: MyCouponItem) {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_coupon_usage, null)
        val dialog = CustomDialog(mContext, contentView, -1, -2, Gravity.CENTER)
        // Each lookup asserts that the view exists in layout_dialog_coupon_usage; a missing id
        // throws as soon as the dialog is opened.
        val tvDialogTitle = dialog.findViewById<AppCompatTextView>(R.id.tv_dialog_title)!!
        val tvAvailableRange = dialog.findViewById<AppCompatTextView>(R.id.tv_available_range)!!
        val tvValidityPeriod = dialog.findViewById<AppCompatTextView>(R.id.tv_validity_period)!!
        val tvGetIt = dialog.findViewById<AppCompatTextView>(R.id.tv_get_it)!!
        val tvGoDownload = dialog.findViewById<AppCompatTextView>(R.id.tv_go_download)!!
        val llUnEnableGames = dialog.findViewById<LinearLayout>(R.id.ll_un_enable_games)!!
        val tvUnEnableGames = dialog.findViewById<AppCompatTextView>(R.id.tv_un_enable_games)!!
        val viewMidLine = dialog.findViewById<View>(R.id.view_mid_line)!!
        val tvUsage = dialog.findViewById<AppCompatTextView>(R.id.tv_usage)!!
        tvGetIt.setOnClickListener {
            // The dialog is dismissed only while it is showing, so a repeated tap does not dismiss
            // it twice.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss()
            }
        }
        tvDialogTitle.text = getS(R.string.shiyongfangfa)
        tvValidityPeriod.text = couponListBean.expiry
        tvUsage.text = couponListBean.use_cdt
        tvGoDownload.setOnClickListener {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss()
            }
            couponListBean.apply {
                // The dialog is dismissed first; only a game whose is_online is 1 opens its
                // detail page, otherwise a warning is shown.
                if (this.is_online == 1) {
                    _mFragment?.goGameDetail(this.gameid, this.game_type)
                } else {
                    ToastT.warning(I18nHelper.getStr(R.string.code_68a82167))
                 }
            }
        }

        // There are three cases. Dot-1 coupons and coupons with gameid 0 hide the download action
        // and its divider, and only other coupons get the "go download" path to the game's detail
        // page.
        if (couponListBean.isDot1Coupon()) {
            tvGoDownload.visibility = View.GONE
            viewMidLine.visibility = View.GONE
            tvAvailableRange.text = couponListBean.range_2.ifBlank { couponListBean.range }
        } else if (couponListBean.gameid == 0) {
            tvGoDownload.visibility = View.GONE
            viewMidLine.visibility = View.GONE

            val strFull = couponListBean.range + getS(R.string.xianzhiyouxichuwaikuo)
            val spannableString = SpannableString(strFull)
            // The span skips the first and last characters of the appended suffix. For example, a
            // range of length 3 plus a suffix of length 6 gives a 9-character string with the span
            // over [4, 8). A suffix shorter than two characters would make the start pass the end.
            val indexStart = couponListBean.range.length + 1
            val indexEnd = strFull.length - 1
            //可点击的文字
            spannableString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.color_ff0000)
                    super.updateDrawState(ds)
                }

                override fun onClick(widget: View) {
                    showUnEnableGamesDialog()
                }
            }, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Applies color_ff0000 to the same range that the clickable span covers.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ff0000)),
                indexStart,
                indexEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            //不设置 没有点击事件
            tvAvailableRange.movementMethod = LinkMovementMethod.getInstance()
            tvAvailableRange.text = spannableString
        } else {
            tvGoDownload.visibility = View.VISIBLE
            viewMidLine.visibility = View.VISIBLE
            // Here range_2 is shown as it is, without the fallback to range used in the other
            // branches.
            tvAvailableRange.text = couponListBean.range_2
        }
        dialog.show()
    }

    private fun showUnEnableGamesDialog() {
        // Requires the holder's fragment to be set and attached to an activity, since both are
        // force-unwrapped or cast here.
        FragmentHolderActivity.startFragmentInActivity((_mFragment!!.activity as Activity), CouponLimitInfoFragment())
    }

    inner class ViewHolder(view: View) : AbsHolder(view) {
        /**
         * The binding is made once per holder from its inflated view and reused on every rebind.
         */
        var vb: ItemCouponsBinding = ItemCouponsBinding.bind(view)
    }
}
