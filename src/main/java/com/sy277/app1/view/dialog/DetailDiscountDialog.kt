/*
 * Shows a full-width bottom sheet with the given discount description and a close button that
 * dismisses it.
 */
package com.sy277.app1.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDetailDiscountBinding

class DetailDiscountDialog {
    fun show(c: Context, discountDes: String) {
        val vb = DlgDetailDiscountBinding.inflate(LayoutInflater.from(c))
        // The height is fixed at 210 pt converted to pixels by AdaptScreenUtils, so the sheet does
        // not grow with the length of the description.
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(210f), Gravity.BOTTOM
        )
        vb.iBtnClose.setOnClickListener { dialog.dismiss() }
        vb.tvDiscount.text = discountDes
        dialog.setContentView(vb.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
