/*
 * Shows a dialog where the user picks a calling-code area. A fixed list pairs numeric dial codes
 * with localized area names. The dialog shows only the names, and the chosen row index maps back
 * to its code, which goes to the caller's callback. The names are looked up through I18nHelper
 * once, when an instance is created, so a dialog shows them in the language that was active at
 * that moment.
 */
package com.sy277.app1.utils

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

class CountryCodeUtil {

    /**
     * The order of this list matters because a row's position in the dialog is its index here. The
     * first entry, "886", is therefore the row shown as checked. Codes are stored as digits
     * without a leading plus sign.
     */
    private val map: List<Pair<String, String>> = mutableListOf(
        Pair("886", I18nHelper.getStr(R.string.code_68a821dd)),
        Pair("852", I18nHelper.getStr(R.string.code_68a821de)),
        Pair("853", I18nHelper.getStr(R.string.code_68a821df)),
        Pair("60", I18nHelper.getStr(R.string.code_68a821e0)),
        Pair("84", I18nHelper.getStr(R.string.code_68a821e1)),
        Pair("81", I18nHelper.getStr(R.string.code_68a821e2)),
        Pair("82", I18nHelper.getStr(R.string.code_68a821e3)),
        Pair("62", I18nHelper.getStr(R.string.code_68a821e4)),
        Pair("65", I18nHelper.getStr(R.string.code_68a821e5)),
        Pair("66", I18nHelper.getStr(R.string.code_68a821e6)),
        Pair("64", I18nHelper.getStr(R.string.code_68a821e7)),
        Pair("63", I18nHelper.getStr(R.string.code_68a821e8)),
        Pair("61", I18nHelper.getStr(R.string.code_68a821e9)),
        Pair("880", I18nHelper.getStr(R.string.code_68a821ea)),
        Pair("856", I18nHelper.getStr(R.string.code_68a821eb)),
        Pair("855", I18nHelper.getStr(R.string.code_68a821ec)),
        Pair("673", I18nHelper.getStr(R.string.code_68a821ed)),
        Pair("95", I18nHelper.getStr(R.string.code_68a821ee)),
        Pair("91", I18nHelper.getStr(R.string.code_68a821ef)),
        Pair("7", I18nHelper.getStr(R.string.code_68a821f0)),
        Pair("1", I18nHelper.getStr(R.string.code_68a821f1)),
        Pair("49", I18nHelper.getStr(R.string.code_68a821f2)),
        Pair("44", I18nHelper.getStr(R.string.code_68a821f3)),
        Pair("39", I18nHelper.getStr(R.string.code_68a821f4)),
        Pair("34", I18nHelper.getStr(R.string.code_68a821f5)),
        Pair("33", I18nHelper.getStr(R.string.code_68a821f6)),
        Pair("31", I18nHelper.getStr(R.string.code_68a821f7)),
        Pair("351", I18nHelper.getStr(R.string.code_68a821f8)),
        Pair("48", I18nHelper.getStr(R.string.code_68a821f9)),
        Pair("30", I18nHelper.getStr(R.string.code_68a821fa)),
        Pair("972", I18nHelper.getStr(R.string.code_68a821fb)),
        Pair("971", I18nHelper.getStr(R.string.code_68a821fc)),
        Pair("966", I18nHelper.getStr(R.string.code_68a821fd)),
        Pair("381", I18nHelper.getStr(R.string.code_68a821fe)),
        Pair("98", I18nHelper.getStr(R.string.code_68a821ff)),
        Pair("55", I18nHelper.getStr(R.string.code_68a82200)),
        Pair("27", I18nHelper.getStr(R.string.code_68a82201)),
        Pair("20", I18nHelper.getStr(R.string.code_68a82202)),
    )

    /**
     * Declared as a fun interface so callers can pass a lambda. It receives only the dial code
     * string, such as "852", and never the area name.
     */
    fun interface CountryCodeCallback {
        fun cb(code: String)
    }

    fun showAlertDialog(context: Context, cb: CountryCodeCallback) {
        // The names are taken in list order, so the dialog rows line up index for index with the
        // entries in the map.
        val ss = map.map { (_, second) -> second }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.choose_area))
            .setSingleChoiceItems(ss, 0) { dialog, which ->
                dialog.dismiss()
                // For example, which = 1 resolves to "852" from the second pair.
                cb.cb(map[which].first)
            }
            .setCancelable(false)
            .create()
            .show()
    }

}
