/*
 * Stateless helpers for masking phone numbers, user names and bank numbers, copying to the
 * clipboard, formatting durations and timestamps, and a few string and package checks. The
 * day-bucket methods share clearCalendar, which zeroes the time fields of a local Calendar to get
 * midnight, then add 24 or 48 hours for the next day boundaries. Localized units and labels come
 * from I18nHelper string resources.
 */
package com.sy277.app.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.TimeZone

object BTUtils {
    fun todayDateStr(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
    }

    fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()
    }

    @JvmStatic
    fun hideTelNum(phoneNum: String?): String {
        // Null gives an empty string; only exactly 11 characters are masked, e.g. 13812345678
        // becomes 138****5678, and any other length is returned unchanged.
        if (phoneNum == null) return ""
        if (phoneNum.length != 11) {
            return phoneNum
        }
        val top = phoneNum.substring(0, 3)
        val bottom = phoneNum.substring(7, 11)
        return "$top****$bottom"
    }

    fun hideUserName(username: String?): String {
        if (username == null) return ""
        // Names of 6 to 30 characters keep their first and last two characters, e.g. abcdefg
        // becomes ab****fg; shorter or longer names pass through.
        if (username.length < 6 || username.length > 30) {
            return username
        }
        val top = username.substring(0, 2)
        val bottom = username.substring(username.length - 2, username.length)
        return "$top****$bottom"
    }


    @JvmStatic
    fun copyString(mContext: Context, string: String): Boolean {
        // Returns false for an empty string without touching the clipboard; otherwise it replaces
        // the primary clip and returns true.
        if (TextUtils.isEmpty(string)) return false

        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = ClipData.newPlainText("simple text", string)

        cm.setPrimaryClip(clipData)
        return true
    }

    @JvmStatic
    fun formatTimeStamp(ms: Long, regex: String): String {
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat(regex)
        return sdf.format(Date(ms))
    }

    fun formatTime(ms: Long?): String {
        // A null duration counts as zero; each unit subtracts the larger units already taken, e.g.
        // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        val day = (ms ?: 0) / (24 * 60 * 60 * 1000)
        val hour = (ms ?: 0) / (60 * 60 * 1000) - day * 24
        val min = (ms ?: 0) / (60 * 1000) - day * 24 * 60 - hour * 60
        val s = (ms ?: 0) / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
        val sb = StringBuffer()
        // Zero units are left out, so durations under a second give an empty string.
        if (day > 0) {
            sb.append(day.toString() + I18nHelper.getStr(R.string.tian))
        }
        if (hour > 0) {
            sb.append(hour.toString() + I18nHelper.getStr(R.string.xiaoshi))
        }
        if (min > 0) {
            sb.append(min.toString() + I18nHelper.getStr(R.string.fen))
        }
        if (s > 0) {
            sb.append(s.toString() + I18nHelper.getStr(R.string.miao))
        }
        return sb.toString()
    }

    fun isTodayOrTomorrow(ms: Long): Int {
        val calendar = Calendar.getInstance()
        // Zeroing these fields turns now into local midnight of the current day.
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val today = calendar.timeInMillis
        val tomorrow = 24 * 60 * 60 * 1000L + today
        val afterTomorrow = 48 * 60 * 60 * 1000L + today
        // Returns -1 before today, 0 for today, 1 for tomorrow and 2 from the day after tomorrow
        // on.
        return when {
            ms < today -> {
                -1
            }
            ms >= today && ms < tomorrow -> {
                0
            }
            ms >= tomorrow && ms < afterTomorrow -> {
                1
            }
            else -> {
                2
            }
        }
    }


    fun getDay(ms: Long): String {
        val calendar = Calendar.getInstance()
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val today = calendar.timeInMillis
        val tomorrow = 24 * 60 * 60 * 1000L + today
        val afterTomorrow = 48 * 60 * 60 * 1000L + today
        var str: String = ""
        // Past and later times get the localized month-day pattern, while today and tomorrow get a
        // localized prefix plus hour and minute.
        when {
            ms < today -> {
                str = I18nHelper.getStr(R.string.mmddhhmm)
                return formatTimeStamp(ms, str)
            }
            today <= ms && ms < tomorrow -> {
                return I18nHelper.getStr(R.string.jinri) + formatTimeStamp(ms, " HH: mm")
            }
            tomorrow <= ms && ms < afterTomorrow -> {
                return I18nHelper.getStr(R.string.mingri) + formatTimeStamp(ms, " HH: mm")
            }
            else -> {
                str = I18nHelper.getStr(R.string.mmddhhmm)
                return formatTimeStamp(ms, str)
            }
        }
    }


    private fun clearCalendar(c: Calendar, vararg fields: Int) {
        for (field in fields) {
            c.set(field, 0)
        }
    }

    fun isToday(ms: Long): Boolean {
        val calendar = Calendar.getInstance()
        clearCalendar(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        val today = calendar.timeInMillis
        // Compares only against local midnight, so any later instant, including later days,
        // returns true.
        return ms > today
    }

    fun getRandomStr(len: Int): String {
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until len) {
            // Picks from the 62 letters and digits; a length of zero or less gives an empty
            // string.
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".get(random.nextInt(62)))
        }
        return sb.toString()
    }


    @JvmStatic
    fun isChinese(str: String?): Boolean {
        if (str == null)
            return false
        val ch = str.toCharArray()
        // Returns true as soon as one character is in the range, so mixed text counts.
        for (c in ch) {
            if (isChinese(c))
                return true
        }
        return false
    }

    fun isChinese(c: Char): Boolean {
        return c.toInt() in 0x4e00..0x9fa5
    }

    fun map2Json(map: Map<String, String>): String {
        // Builds quoted key-value pairs, then drops the trailing comma when there was at least one
        // entry; an empty map gives {}.
        var json = "{"
        for (key in map.keys) {
            json += "\"$key\":\"${map[key]}\","
        }
        if (map.isNotEmpty()) {
            json = json.substring(0, json.length - 1)
        }
        json += "}"
        return json
    }

    fun isWeiXinAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // Scans the installed package list and returns true on the first exact match with a fixed
        // package name.
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            val pn: String = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getScreenDensity(mContext: Context): Float {
        val metrics = mContext.resources.displayMetrics
        return metrics.density
    }

    fun isVersionName(name: String): Boolean {
        return TextUtils.isDigitsOnly(name.replace(".", ""))
    }

    fun getPackageName(packageName: String, versionName: String): String {
        if (TextUtils.isEmpty(packageName)) {
            return versionName
        }
        if (!TextUtils.isEmpty(versionName)) {
            // && binds tighter than ||: versionName wins when packageName looks like a version, or
            // when versionName does not and is longer, e.g. (1.2.3, app.x) returns app.x.
            if (isVersionName(packageName) || !isVersionName(versionName) && packageName.length < versionName.length) {
                return versionName
            }
        }
        return packageName
    }

    fun hideBankNo(accountNumber: String?): String {
        val accountNumberWithoutSpaces = accountNumber ?: ""
        val length = accountNumberWithoutSpaces.length
        // Longer input keeps the first two and last four characters behind a fixed mask, e.g.
        // 6222020212345678 becomes 62** **** **** 5678; null gives an empty string.
        if (length > 4) {
            val prefix = accountNumberWithoutSpaces.substring(0, 2)
            val suffix = accountNumberWithoutSpaces.substring(length - 4)
            return "$prefix** **** **** $suffix"
        }
        return accountNumberWithoutSpaces
    }

    fun isChild( idCard: String): Boolean {
        try {
            // birth date (yyyyMMdd) embedded in the ID card number
            val date: String = idCard.substring(6, 14)
            // Unparsable parts become 0, which makes the method return false.
            val year=date.substring(0,4).toIntOrNull()?:0
            val month=date.substring(4,6).toIntOrNull()?:0
            val day=date.substring(6,8).toIntOrNull()?:0

            var cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            if (year>0&&month>0&&day>0) {
                cal.set(year, month - 1, day, 0, 0, 0)
            }else{
                return false
            }
            // The cutoff is midnight of the 18th birthday in the set zone; the holder counts as a
            // child while now is before it.
            cal.add(Calendar.YEAR, 18)
            var ts = cal.time.time;

            return System.currentTimeMillis() < ts;
        } catch ( e: Exception) {
            return false;
        }
    }
}
