/*
 * Shows a full-width bottom sheet whose info text has one substring highlighted and four views on
 * oval backgrounds, with a know button that dismisses it. show inflates the binding, wraps it in a
 * CustomDialog, decorates the views and then shows the dialog.
 */
package com.sy277.app1.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDetailCommentBinding
import com.sy277.app2.utils.I18nHelper

class DetailCommentDialog {
    fun show(c: Activity) {
        val vb = DlgDetailCommentBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            vb.root, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        vb.btnKnow.setOnClickListener { dialog.dismiss() }
        val info = I18nHelper.getStr(R.string.code_68a82210)
        val textInfo = SpannableString(info)
        // The span covers the four characters of the first "1~50" in the localized text, so that
        // text must contain the substring for start and end to form a valid range.
        val start = info!!.indexOf("1~50")
        val end = start + 4
        textInfo.setSpan(
            ForegroundColorSpan(Color.parseColor("#FC892F")),
            start,
            end,
            0
        )
        vb.tvInfo.text = textInfo


        // One drawable instance backs all four views, so any later change to it shows on each of
        // them.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(0x4DFC892F)
        vb.tv1.background = drawable
        vb.tv2.background = drawable
        vb.tv3.background = drawable
        vb.tv4.background = drawable

        dialog.setContentView(vb.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
