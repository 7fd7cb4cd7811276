/*
 * Binds one server entry as a fixed-size tile. The begin time, given in seconds, is converted to
 * milliseconds and compared with the current clock. That comparison picks one colour set for the
 * dot, the name background and the time text. Tile width is chosen so that three tiles fit across
 * the app screen width once 60dp is taken off.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app.databinding.ItemDetailServerNewBinding
import com.sy277.app1.parseTime

class DetailServerHolder(c: Context?) :
    AbsItemHolder<ServerListBean, DetailServerHolder.VHolder>(c) {

    override fun onBindViewHolder(holder: VHolder, item: ServerListBean) {
        // The root gets new LinearLayout params on every bind: width (app screen width − 60dp) /
        // 3, height 70dp. For example, a 1080px width at density 3 gives (1080 − 180) / 3 = 300px
        // by 210px. Integer division drops any remainder.
        holder.bd?.let { bd ->
            bd.root.layoutParams = LinearLayout.LayoutParams(
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(60f)) / 3,
                SizeUtils.dp2px(70f)
            )
            // Seconds become milliseconds, so both the clock comparison and parseTime work in
            // milliseconds.
            val systems = item.begintime.toLong().let { it * 1000 }
            val gradientDrawable = GradientDrawable()
            // Blue is the default. It changes to greys only when the start time is strictly
            // earlier than now, so a start time equal to now stays blue.
            var colorBackground = Color.parseColor("#288dff")
            var colorDot = Color.parseColor("#288dff")
            var colorText = Color.parseColor("#288dff")
            if (systems < System.currentTimeMillis()) {//已经开服
                colorBackground = Color.parseColor("#c1c1c1")
                colorDot = Color.parseColor("#666666")
                colorText = Color.parseColor("#999999")
            }
            // The dot is a 6dp oval filled with colorBackground.
            gradientDrawable.shape = GradientDrawable.OVAL
            gradientDrawable.setColor(colorBackground)
            gradientDrawable.setSize(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
            bd.vDot.background = gradientDrawable

            bd.tvName.text = item.servername
            val gradientDrawable2 = GradientDrawable()
            // The name pill is filled with colorText and rounded by 8dp, while the time text below
            // takes colorDot.
            gradientDrawable2.setColor(colorText)
            gradientDrawable2.shape = GradientDrawable.RECTANGLE
            gradientDrawable2.cornerRadius = SizeUtils.dp2px(8f).toFloat()
            bd.tvName.background = gradientDrawable2
            // The pattern gives month-day and 24-hour hour:minute.
            bd.tvTime.text = systems.parseTime("MM-dd HH:mm")
            bd.tvTime.setTextColor(colorDot)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_server_new
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        val bd: ItemDetailServerNewBinding? = view?.let { ItemDetailServerNewBinding.bind(it) }
    }
}
