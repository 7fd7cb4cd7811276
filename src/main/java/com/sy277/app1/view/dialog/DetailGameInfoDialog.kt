/*
 * Shows a full-width bottom sheet with a game description text and a close button.
 */
package com.sy277.app1.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDetailInfoBinding

class DetailGameInfoDialog {
    fun show(c: Context, description: String) {
        val vb = DlgDetailInfoBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        vb.iBtnClose.setOnClickListener { dialog.dismiss() }
        vb.tvInfo.text = description
        dialog.setContentView(vb.root)
        // Outside taps and back presses are disabled, so the close button is the wired way to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
