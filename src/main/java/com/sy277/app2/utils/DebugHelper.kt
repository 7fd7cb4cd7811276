/*
 * Logs an integer marker with the current time at error level.
 */
package com.sy277.app2.utils

import android.util.Log

import com.sy277.app1.core.view.dlg.DateUtils

object DebugHelper {

    fun log(msg: Int){
        Log.e("Perfomance","log $msg at : ${DateUtils.printNow()}.")
    }
}
