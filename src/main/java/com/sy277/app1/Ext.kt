/*
 * Extension helpers that format epoch timestamps as text with a China locale, and that replace ten
 * resource-defined substrings in a string.
 */
package com.sy277.app1

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The receiver is milliseconds since the epoch. A new SimpleDateFormat is built on each call,
 * using the default time zone. For example, 86_400_000L formats as "1970-01-02" under UTC+8.
 */
fun Long.parseTime(pattern: String = "yyyy-MM-dd"): String {
    val date = Date(this)
    val format = SimpleDateFormat(pattern, Locale.CHINA)
    return format.format(date)
}

/**
 * The receiver is seconds, not milliseconds, and is multiplied by 1000 first. A null value becomes
 * 0, so it formats the epoch instant. The default pattern comes from a string resource, so it can
 * differ per locale.
 */
fun Long?.parseServerTime(pattern: String = I18nHelper.getStr(R.string.code_68a821ae)): String {
    val milliseconds = (this ?: 0L) * 1000L
    val date = Date(milliseconds)
    val format = SimpleDateFormat(pattern, Locale.CHINA)
    return format.format(date)
}

/**
 * 数字转简体中文
 */
fun String.convertNumber2Hans(): String {
    // The replacements run in order, and each one sees the output of the previous one. If a
    // replacement value contains a later search string, it will be replaced again, so reorder the
    // pairs with care.
    return this.replace(I18nHelper.getStr(R.string.code_68a821af), I18nHelper.getStr(R.string.code_68a821b0))
        .replace(I18nHelper.getStr(R.string.code_68a821b1), I18nHelper.getStr(R.string.code_68a821b2))
        .replace(I18nHelper.getStr(R.string.code_68a821b3), I18nHelper.getStr(R.string.code_68a821b4))
        .replace(I18nHelper.getStr(R.string.code_68a821b5), I18nHelper.getStr(R.string.code_68a821b6))
        .replace(I18nHelper.getStr(R.string.code_68a821b7), I18nHelper.getStr(R.string.code_68a821b8))
        .replace(I18nHelper.getStr(R.string.code_68a821b9), I18nHelper.getStr(R.string.code_68a821ba))
        .replace(I18nHelper.getStr(R.string.code_68a821bb), I18nHelper.getStr(R.string.code_68a821bc))
        .replace(I18nHelper.getStr(R.string.code_68a821bd), I18nHelper.getStr(R.string.code_68a821be))
        .replace(I18nHelper.getStr(R.string.code_68a821bf), I18nHelper.getStr(R.string.code_68a821c0))
        .replace(I18nHelper.getStr(R.string.code_68a821c1), I18nHelper.getStr(R.string.code_68a821c2))
}
