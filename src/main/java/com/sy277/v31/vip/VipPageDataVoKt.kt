package com.sy277.v31.vip

import com.sy277.app.R
import com.sy277.app1.parseTime
import com.sy277.app2.utils.I18nHelper

// The value is in seconds; parseTime expects milliseconds.
fun Long?.toEndTime():String{
    // A null end time yields a localized placeholder string instead of a date.
    return if (this != null) (this * 1000L).parseTime("yyyy-MM-dd") else I18nHelper.getStr(R.string.code_68a82461)
}
