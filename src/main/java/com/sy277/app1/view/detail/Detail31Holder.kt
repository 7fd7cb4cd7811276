/*
 * Binds a Detail31Vo into a row with three tappable areas for servers, coupons and cards. Each
 * bind builds fresh rounded backgrounds for the three areas and replaces the click listeners, so a
 * recycled row takes on the new item's data. The server area only shows a message. The coupon and
 * card areas first check that the item has something to show. A logged-in user then goes to a list
 * fragment hosted in FragmentHolderActivity, and anyone else goes to AuthActivity.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameCouponListFragment
import com.sy277.app.databinding.DetailHolderBase31Binding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.game.Detail31Vo
import com.sy277.app1.view.CardListFragment
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Detail31Holder(c: Context): AbsItemHolder<Detail31Vo, Detail31Holder.ViewHolder>(c) {
    class ViewHolder(itemView: View?) : AbsHolder(itemView) {
        /**
         * Null when the holder is built with no view; onBindViewHolder then does nothing for it.
         */
        val vb: DetailHolderBase31Binding? = itemView?.let { DetailHolderBase31Binding.bind(it) }
    }
    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_base31
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Detail31Vo) {
        holder.vb?.apply {
            // A separate GradientDrawable is made for each view, and the corner radius of 4 goes
            // through pt2px first; the colour strings are in #AARRGGBB form, so the leading 14
            // alpha byte gives only a faint tint.
            val gd1 = GradientDrawable()
            gd1.color = ColorStateList.valueOf(Color.parseColor("#14288DFF"))
            gd1.cornerRadius = pt2px(4f).toFloat()
            gd1.shape = GradientDrawable.RECTANGLE
            bgServer.background = gd1

            val gd2 = GradientDrawable()
            gd2.color = ColorStateList.valueOf(Color.parseColor("#14FF5255"))
            gd2.cornerRadius = pt2px(4f).toFloat()
            gd2.shape = GradientDrawable.RECTANGLE
            bgCoupon.background = gd2

            val gd3 = GradientDrawable()
            gd3.color = ColorStateList.valueOf(Color.parseColor("#14FEC13D"))
            gd3.cornerRadius = pt2px(4f).toFloat()
            gd3.shape = GradientDrawable.RECTANGLE
            bgCard.background = gd3

            // This handler uses nothing from the item, so every row shows the same message.
            vServer.setOnClickListener {
                ToastT.show(I18nHelper.getStr(R.string.code_68a82204))
            }

            vCoupon.setOnClickListener {
                // The coupon area counts as empty only when the flag is false and the list is
                // empty; either one alone lets it continue, e.g. isHasCoupon true with an empty
                // list still opens the coupon list.
                if (!item.isHasCoupon && item.couponList.isEmpty()) {
                    ToastT.show(I18nHelper.getStr(R.string.code_68a82205))
                    return@setOnClickListener
                }

                // 使用用户信息模型检查登录状态
                if (UserInfoModel.instance.isLogined) {
                    // 用户已登录，跳转到游戏优惠券列表
                    FragmentHolderActivity.startFragmentInActivity(mContext, GameCouponListFragment.newInstance(item.gameId, item.isDotGame))
                } else {
                    // 用户未登录，跳转到认证活动
                    AuthActivity.jump(mContext)
                }
            }

            vCard.setOnClickListener {
                // Unlike the coupon check there is no flag here; only the card list decides, and
                // that same list is passed to CardListFragment.
                if (item.cardList.isEmpty()) {
                    ToastT.show(I18nHelper.getStr(R.string.code_68a82206))
                    return@setOnClickListener
                }

                // 检查用户登录状态
                if (UserInfoModel.instance.isLogined) {
                    // 用户已登录，跳转到卡片列表
                    FragmentHolderActivity.startFragmentInActivity(mContext, CardListFragment.newInstance(item.cardList))
                } else {
                    // 用户未登录，跳转到认证活动
                    AuthActivity.jump(mContext)
                }
            }

        }
    }

    override fun createViewHolder(itemView: View?): ViewHolder {
        return ViewHolder(itemView)
    }

    // 时间戳格式化函数
    private fun formatTimestamp(date: Date, pattern: String = "HH:mm"): String {
        // No time zone is set on this formatter, so it formats in the device default zone.
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(date)
    }

}
