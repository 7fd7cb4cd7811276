package com.sy277.jp.ext

import android.util.Log
import com.sy277.app.core.tool.ToastT

/** Shows this text in a toast; null or blank shows nothing. */
fun String?.toast() {
    if (!isNullOrBlank()) ToastT.normal(this)
}

fun logE(msg: String?) {
    Log.e("JP", msg ?: "null")
}

@JvmName("logEOf")
fun String?.logE() = logE(this)
