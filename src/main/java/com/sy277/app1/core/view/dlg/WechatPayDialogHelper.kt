/*
 * Shows a fixed-height confirmation dialog that back press and outside touches cannot cancel;
 * tvSure runs the callback and then closes, while tvClose only closes.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.sy277.app.core.tool.utilcode.SizeUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.LayoutWechatPluginDialogBinding

class WechatPayDialogHelper {

    fun showDialog(c: Context, f: () -> Unit) {

        val bd = LayoutWechatPluginDialogBinding.inflate(LayoutInflater.from(c))
        // 288dp converted to pixels by the app's own SizeUtils, which takes the context.
        val h = SizeUtils.dp2px(c, 288f)
        CustomDialog(c, bd.root, WindowManager.LayoutParams.WRAP_CONTENT, h, Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
            bd.tvClose.setOnClickListener { dismiss() }
            bd.tvSure.setOnClickListener { f.invoke();dismiss() }
        }
    }

}
