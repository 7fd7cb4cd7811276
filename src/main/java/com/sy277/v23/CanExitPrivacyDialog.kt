/*
 * Shows a privacy consent dialog that cannot be cancelled and has two outcomes: exit kills the
 * process, agree dismisses the dialog, and both report to an ExitOrUseListener. The body text is
 * built from localized strings with the app title filled in. Two link phrases inside it are
 * coloured and made clickable, and their clicks report which link was tapped. The listener must be
 * given at construction because init builds the view and wires every click at once.
 */
package com.sy277.v23

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.sy277.app.R
import com.sy277.app.databinding.DlgPrivacyExitCanBinding
import com.sy277.app2.utils.I18nHelper
import com.sy277.v22.CustomLinkMovementMethod

import kotlin.system.exitProcess

class CanExitPrivacyDialog(context: Context, listener: ExitOrUseListener) : Dialog(context, false, null as DialogInterface.OnCancelListener?) {

    private val mContext: Context = context
    private val listener: ExitOrUseListener = listener

    init {
        initView()
    }

    /**
     * Matches bracket and quote characters that may sit around a link phrase, so the coloured span
     * can take them in as well.
     */
    private fun isWrapChar(c: Char): Boolean {
        return when (c) {
            '《', '》', '"', '“', '”', '「', '」' -> true
            else -> false
        }
    }

    private fun initView() {
        val vb = DlgPrivacyExitCanBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        vb.tvExit.setOnClickListener {
            // onAction runs before exitProcess(0) because nothing can be delivered once the
            // process has ended.
            listener.onAction(false)
            exitProcess(0)
        }

        vb.tvAgree.setOnClickListener {
            dismiss()
            listener.onAction(true)
        }
        val appTitle = mContext.getString(R.string.app_name) ?: I18nHelper.getStr(R.string.code_68a8231a)
        vb.tv1.text = I18nHelper.getStr1(R.string.code_68a8231b, appTitle)

        vb.tv3.movementMethod = CustomLinkMovementMethod.getInstance()
        val text = I18nHelper.getStr1(R.string.code_68a8231c, appTitle, appTitle)
        val spanStr = SpannableStringBuilder(text)

        val pairs = listOf(
            Pair(I18nHelper.getStr1(R.string.hc_privacy_link1, appTitle), false),
            Pair(I18nHelper.getStr1(R.string.hc_privacy_link2, appTitle), true)
        )

        // Blank phrases and phrases not found in the text are skipped, and only the first
        // occurrence is styled. Example: for "read 《X》 now" the phrase X is at 6, so end is 7 and
        // the span widens to 5..8 to cover both brackets.
        for ((str, isPrivacy) in pairs) {
            if (str.isNotBlank()) {
                val i = text.indexOf(str)
                if (i >= 0) {
                    val end = i + str.length

                    // Mở rộng vùng span để bao gồm cả dấu ngoặc bao quanh cho toàn dải màu
                    var spanStart = i
                    // At most one wrap character is taken in on each side, and only when it lies
                    // inside the text bounds.
                    if (spanStart > 0 && isWrapChar(text[spanStart - 1])) {
                        spanStart--
                    }
                    var spanEnd = end
                    if (spanEnd < text.length && isWrapChar(text[spanEnd])) {
                        spanEnd++
                    }

                    spanStr.setSpan(
                        ForegroundColorSpan(Color.parseColor("#278dff")),
                        spanStart, spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // Clicks reach onClick only because tv3 was given the custom movement method
                    // above; underline is switched off so the link shows only as colour.
                    spanStr.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener.onClick(isPrivacy)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    }, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        vb.tv3.setText(spanStr)
    }


    /**
     * onAction gets true for continue and false just before exit; onClick gets false for the first
     * link and true for the second.
     */
    interface ExitOrUseListener {
        fun onAction(isGoOnUse: Boolean)
        fun onClick(isPrivacy: Boolean)
    }
}
