/*
 * Shows two coupon dialogs, one for a successful claim and one for a coupon already claimed, which
 * differ only in the layout binding they inflate. Each call builds a new centered CustomDialog of
 * 250 by 186 dp that back presses and outside touches cannot close. The callback runs only when
 * the button is tapped. A two-second timer closes the dialog without calling it.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DialogCouponHasGetBinding
import com.sy277.app.databinding.DialogCouponSuccessBinding

class CouponDialogHelper {

    /**
     * 成功领取优惠券弹窗
     */
    fun showSuccessDialog(c: Context, f: () -> Unit) {
        val dialogBinding = DialogCouponSuccessBinding.inflate(LayoutInflater.from(c))
        val tipDialog = CustomDialog(
            c,
            dialogBinding.root,
            SizeUtils.dp2px(250f),
            SizeUtils.dp2px(186f),
            Gravity.CENTER
        )
        tipDialog.setCancelable(false)
        tipDialog.setCanceledOnTouchOutside(false)
        // The dialog is dismissed before f() runs, so the callback sees it already closed; the
        // timed close below never calls f.
        dialogBinding.tvBtn.setOnClickListener {
            tipDialog.dismiss()
            f()
        }
        // The isShowing check stops a second dismiss when the button already closed the dialog
        // within the 2000 ms delay.
        dialogBinding.root.postDelayed({
            if (tipDialog.isShowing) {
                tipDialog.dismiss()
            }
        }, 2000)
        tipDialog.show()
    }

    /**
     * 已领取成功优惠券弹窗
     */
    fun showHasGetDialog(c: Context, f: () -> Unit) {
        val dialogBinding = DialogCouponHasGetBinding.inflate(LayoutInflater.from(c))
        val tipDialog = CustomDialog(
            c,
            dialogBinding.root,
            SizeUtils.dp2px(250f),
            SizeUtils.dp2px(186f),
            Gravity.CENTER
        )
        tipDialog.setCancelable(false)
        tipDialog.setCanceledOnTouchOutside(false)
        dialogBinding.tvBtn.setOnClickListener {
            tipDialog.dismiss()
            f()
        }
        // This timer runs on the root view's handler and is not cancelled when the button closes
        // the dialog first.
        dialogBinding.root.postDelayed({
            if (tipDialog.isShowing) {
                tipDialog.dismiss()
            }
        }, 2000)
        tipDialog.show()
    }
}
