/*
 * Binds server entries to grid cells, showing each server's name and its start time as today,
 * yesterday, tomorrow or month-day, all in GMT+8. convert turns the seconds-based begintime into
 * milliseconds, parseDate classifies it against today's midnight, and formatTimestamp renders the
 * time.
 */
package com.sy277.app1.view.dialog

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.R
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DlgServerAdapter(list: List<ServerListBean>) :
    BaseQuickAdapter<ServerListBean, DlgServerHolder>(R.layout.dlg_detail_server_item, list) {

    override fun convert(helper: DlgServerHolder, item: ServerListBean?) {
        if (item == null) return
        val vb = helper.vb

        val date = parseDate(item.begintime.toLong() * 1000L)
        vb.tvServer.text = item.servername
        vb.tvDate.text = date.first
        // Only starts that fall today get the highlighted colour.
        vb.tvDate.setTextColor(if (date.second) Color.parseColor("#288dff") else Color.parseColor("#333333"))
    }

    private fun formatTimestamp(t: Date, pattern: String = "HH:mm"): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        // Formatting in GMT+8 keeps the printed time in the same zone that parseDate uses for its
        // day boundaries.
        sdf.timeZone = TimeZone.getTimeZone("GMT+8")
        return sdf.format(t)
    }

    private fun parseDate(t: Long): Pair<String, Boolean> {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val zeroT = cal.timeInMillis
        // diffT is the number of milliseconds since today's GMT+8 midnight. A value from 0 to
        // 86,399,999 counts as today, the previous day (86,400,000 ms) as yesterday, and the next
        // day as tomorrow. For example, 10:30 today gives 37,800,000 and 23:00 yesterday gives
        // -3,600,000.
        val diffT = t - zeroT
        val tf = formatTimestamp(Date(t))
        return if (diffT in 0..86399999) {
            //today
            Pair(I18nHelper.getStr1(R.string.hc_fmt_today, tf), true)
        } else if (-86400000 <= diffT && diffT < 0) {
            //yesterday
            Pair(I18nHelper.getStr1(R.string.hc_fmt_yesterday, tf), false)
        } else if (86400000 <= diffT && diffT < 172800000) {
            //tomorrow
            Pair(I18nHelper.getStr1(R.string.hc_fmt_tomorrow, tf), false)
        } else {
            val tmf = formatTimestamp(Date(t), "MM-dd")
            Pair("$tmf $tf", false)
        }
    }
}
