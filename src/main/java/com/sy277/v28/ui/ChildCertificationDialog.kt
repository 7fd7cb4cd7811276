package com.sy277.v28.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper.getStr

/** Tells a minor that the anti-addiction rules keep cloud games closed; onClose runs when it closes. */
class ChildCertificationDialog {
    fun showDialog(activity: Activity, onClose: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(getStr(R.string.hc_anti_addiction_policy))
            .setMessage(getStr(R.string.cloud_child_limit) + "\n\n" + getStr(R.string.hc_anti_addiction_content))
            .setCancelable(false)
            .setPositiveButton(getStr(R.string.hc_i_know)) { _, _ -> onClose() }
            .show()
    }
}
