package com.sy277.app1.core.view.dlg

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sy277.app.R

/** Asks which download line a game's package comes by; [cb] gets the line's index. */
class DownloadChooseHelper {
    fun showDialog(c: Context, cb: (Int) -> Unit) {
        AlertDialog.Builder(c)
            .setTitle(R.string.download_line_title)
            .setItems(c.resources.getStringArray(R.array.download_lines)) { d, which ->
                d.dismiss()
                cb(which)
            }
            .show()
    }
}
