package com.sy277.v34.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper.getStr

/**
 * Shown when the server lets no more cloud sessions in: the player can open the Plus membership
 * (ok = true) or leave (ok = false).
 */
class CloudQueueDialog {
    fun showQueueDialog(activity: Activity, cb: (ok: Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(getStr(R.string.paiduizhong))
            .setMessage(getStr(R.string.cloud_queue_full))
            .setCancelable(false)
            .setPositiveButton(getStr(R.string.action_vip)) { _, _ -> cb(true) }
            .setNegativeButton(getStr(R.string.cancel)) { _, _ -> cb(false) }
            .show()
    }
}
