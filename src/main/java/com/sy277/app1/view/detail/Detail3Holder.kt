/*
 * Binds a Detail3Vo into a row with server, coupon and card areas, styled and wired like
 * Detail31Holder but with a live server section. From serverList it picks the earliest server
 * whose start is still ahead, or else the latest one, and shows its name and a start label.
 * parseDate builds that label from the offset to midnight of the current GMT+8 day, using a
 * relative-day template or a plain MM-dd date. formatTimestamp supplies the time text in the same
 * zone. Tapping the server area opens DetailServerDialog with the full list.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameCouponListFragment
import com.sy277.app.databinding.DetailHolderBase3Binding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.game.Detail3Vo
import com.sy277.app1.view.CardListFragment
import com.sy277.app1.view.dialog.DetailServerDialog
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Detail3Holder(c: Context): AbsItemHolder<Detail3Vo, Detail3Holder.ViewHolder>(c) {
    class ViewHolder(itemView: View?) : AbsHolder(itemView) {
        val vb: DetailHolderBase3Binding? = itemView?.let { DetailHolderBase3Binding.bind(it) }
    }

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_base3
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Detail3Vo) {
        holder.vb?.apply {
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

            // With an empty server list, the server name, time and click listener are left
            // untouched by this bind.
            if (item.serverList.isNotEmpty()) {
                // begintime is a string of seconds; a value that does not parse counts as 0, so it
                // sorts first and is never in the future. Example: starts 100, 200 and 300 with
                // now at 250 s give futureList [300], so 300 is shown; at 400 s futureList is
                // empty and the last sorted entry, 300, is shown.
                val sl = item.serverList.sortedBy { it.begintime.toLongOrNull() ?: 0L }
                val currentTimeMillis = System.currentTimeMillis()
                // The current time is cut to whole seconds to match begintime.
                val futureList = item.serverList.filter { (it.begintime.toLongOrNull() ?: 0L) > currentTimeMillis / 1000 }
                var s = sl.last()
                if (futureList.isNotEmpty()) {
                    val futureList2 = futureList.sortedBy { it.begintime.toLongOrNull() ?: 0L }
                    s = futureList2[0]
                }
                tvServerName.text = s.servername
                // Seconds are multiplied by 1000 because parseDate and Date work in milliseconds.
                tvServerTime.text = parseDate( (s.begintime.toLongOrNull() ?: 0L) * 1000)
                vServer.setOnClickListener {
                    val dlg = DetailServerDialog()
                    dlg.show(mContext, item.serverList)
                }
            }

            vCoupon.setOnClickListener {
                // Either the flag or a non-empty list is enough to open the coupon list; only when
                // both say no is the toast shown.
                if (item.isHasCoupon || item.couponList.isNotEmpty()) {
                    // 检查用户是否已登录
                    if (UserInfoModel.instance.isLogined) {
                        FragmentHolderActivity.startFragmentInActivity(mContext, GameCouponListFragment.newInstance(item.gameId, item.isDotGame))
                    } else {
                        // 跳转到登录页面
                        AuthActivity.jump(mContext)
                    }
                } else {
                    ToastT.show(I18nHelper.getStr(R.string.hc_no_voucher_for_game))
                }
            }

            vCard.setOnClickListener {
                if (item.cardList.isNotEmpty()) {
                    // 检查用户是否已登录
                    if (UserInfoModel.instance.isLogined) {
                        FragmentHolderActivity.startFragmentInActivity(mContext, CardListFragment.newInstance(item.cardList))
                    } else {
                        // 跳转到登录页面
                        AuthActivity.jump(mContext)
                    }
                } else {
                    ToastT.show(I18nHelper.getStr(R.string.hc_no_gift_for_game))
                }
            }

        }
    }

    override fun createViewHolder(itemView: View?): ViewHolder {
        return ViewHolder(itemView)
    }

    // 时间戳格式化函数
    private fun formatTimestamp(date: Date, pattern: String = "HH:mm"): String {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. It uses
        // the device locale and the GMT+8 zone of the day buckets.
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+8")
        return sdf.format(date)
    }

    /**
     * Returns a label for a millisecond timestamp, chosen by its offset from midnight of the
     * current GMT+8 day; each relative-day template is filled with the HH:mm time.
     */
    private fun parseDate(timestamp: Long):String {
        // This is midnight of the current day in GMT+8, not in the device zone.
        val todayStartUtc8 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        val date = Date(timestamp)
        val formattedTime = formatTimestamp(date)
        return when {
            // Offsets from 0 to just under one day fall in the current GMT+8 day. Example: a start
            // at midnight plus 3 h gives 10,800,000 ms, inside 0..86,399,999, so the first
            // template gets "03:00".
            timestamp - todayStartUtc8  in 0..<DateUtils.DAY_IN_MILLIS -> {
                I18nHelper.getStr1(R.string.code_68a82209, formattedTime)!!
            }
            //今天之前的一天内
            timestamp - todayStartUtc8 in -DateUtils.DAY_IN_MILLIS..<0 -> {
                I18nHelper.getStr1(R.string.code_68a8220a, formattedTime)!!
            }
            // One to two days ahead uses the third template; anything outside minus one to two
            // days, such as three days ahead, falls to else and shows MM-dd plus the time, with no
            // year.
            timestamp - todayStartUtc8 in DateUtils.DAY_IN_MILLIS..<2 * DateUtils.DAY_IN_MILLIS -> {
                I18nHelper.getStr1(R.string.code_68a8220b, formattedTime)!!
            }
            else -> {
                "${formatTimestamp(date,"MM-dd")} $formattedTime"
            }
        }
    }
}
