/*
 * Shows a centered, wrap-sized tip dialog that its know button dismisses.
 */
package com.sy277.app1.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDeviceTipsBinding

class DetailDeviceTipDialog {
    fun show(c: Context) {
        val vb = DlgDeviceTipsBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )

        vb.btnKnow.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(vb.root)
        // Outside taps and back presses do not cancel it, so the know button is the wired way to
        // close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
