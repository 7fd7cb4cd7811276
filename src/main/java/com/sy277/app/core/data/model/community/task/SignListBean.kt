/*
 * Builds a serializable entry for one day of a sign-in list, plus a factory that makes placeholder
 * entries by index. Indexes 1 to 3 get a formatted past date, while 4 and 5 get string-resource
 * labels, points of 10 and 20, and is_today values 1 and 2.
 */
package com.sy277.app.core.data.model.community.task

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.serialization.Serializable

@Serializable
data class SignListBean(
    var day_time: String = "",
    var integral: Int = 0,
    var `is_sign`: Int = 0,
    var is_today: Int = 0,
) {

    /**
     * Only the value 1 counts, so the index 5 entry, whose is_today is 2, reports false.
     */
    fun isToday():Boolean{
        return is_today==1
    }

    companion object {

        fun create(index: Int):SignListBean{
            val bean= SignListBean()
            bean.integral = when (index) {
                4 -> 10
                5 -> 20
                else -> 0
            }
            // Indexes 4 and 5 are marked 0, and every lower index is marked -1.
            bean.`is_sign` = if(index>3) 0 else -1

            bean.is_today=when(index){
                5 -> 2
                4 -> 1
                else -> 0
            }

            bean.day_time = when(index){
                4 -> I18nHelper.getStr(R.string.code_68a82134)
                5 -> I18nHelper.getStr(R.string.code_68a82135)
                else -> getDateStr(index)
            }

            return bean
        }

        // Indexes 1..3 stand for three, two and one days before today
        fun getDateStr(index: Int): String {
            val hour = when (index) {
                3 -> -24
                2 -> -48
                1 -> -72
                else -> 0
            }
            // A lenient Calendar rolls a negative hour back across midnight, so -24 gives
            // yesterday's date. Any index outside 1 to 3 uses hour 0 and gives today's "MM-dd".
            return SimpleDateFormat("MM-dd").format(Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY,hour)
            }.time)
        }

    }

}
