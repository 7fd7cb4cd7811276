package com.sy277.app1

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.AppUtils
import com.hjq.toast.Toaster
import com.qmui.span.QMUITouchableSpan
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgPrivacyBinding
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.tencent.mmkv.MMKV
import kotlin.system.exitProcess

class PrivacyDialogHelper {
    /**
     * Shared by every link span, so a click on either link blocks both for one second.
     */
    private var lastClick = (0).toLong()

    /**
     * Cannot be dismissed by back or outside touch. Unlike showPrivacyDialog, accepting here
     * stores no consent flag.
     */
    fun showPrivacyDialog1(c: Activity, agree: (() -> Unit)) {
        val dialog = ComposeDialog(c, -1, -1, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val view = ComposeView(c)

        view.setContent {
            PrivacyDialog(c) {
                agree()
                dialog.dismiss()
            }
        }

        dialog.show(view)
    }

    fun showPrivacyDialog(c: Activity, agree: (() -> Unit)) {
        val layoutBinding: DlgPrivacyBinding = DlgPrivacyBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            layoutBinding.root,
            AdaptScreenUtils.pt2Px(310f),
            LinearLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)


        // Local checkbox state; Yes is refused with a toast until this is true.
        var checked = false

        // Falls back to the string resource when AppUtils cannot supply a name.
        var appName = AppUtils.getAppName()
        if (appName == null) {
            appName = I18nHelper.getStr(R.string.app_name)
        }

        layoutBinding.tv1.text =
            I18nHelper.getStr1(R.string.code_68a821d6, appName)

        layoutBinding.tv2.text =
            I18nHelper.getStr1(R.string.code_68a821d7, appName, appName)


        layoutBinding.tv3.text =
            I18nHelper.getStr1(R.string.code_68a821d8, appName)


        val tvStr: String = I18nHelper.getStr1(R.string.code_68a821d9, appName)

        layoutBinding.tv.setMovementMethodDefault()
        layoutBinding.cb.setOnClickListener { view: View? ->
            if (!checked) {
                checked = true
                layoutBinding.cb.setImageResource(R.mipmap.privacy01)
            } else {
                checked = false
                layoutBinding.cb.setImageResource(R.mipmap.privacy02)
            }
        }


        layoutBinding.tv.setNeedForceEventToParent(true)
        val string1 = generateSp(c, tvStr)
        layoutBinding.tv.text = string1


        // Declining still calls agree() in store builds, without saving consent. Other builds end
        // the process.
        layoutBinding.btnNo.setOnClickListener {
            dialog.dismiss()
            if (AppBuildConfig.IS_PACKAGE_STORE) {
                agree()
            } else {
                exitProcess(1)
            }
        }
        layoutBinding.btnYes.setOnClickListener {
            if (checked) {
                dialog.dismiss()
                // Consent is stored only here, after the box was ticked.
                MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY", true)
                agree()
            } else {
                Toaster.show(I18nHelper.getStr(R.string.code_68a821da))
            }
        }
        dialog.show()
    }

    /**
     * Makes every occurrence of s1 open service page 1 and every occurrence of s2 open page 2.
     */
    private fun generateSp(activity: Activity, text: String): SpannableString {
        val s1 = I18nHelper.getStr(R.string.code_68a821db)
        val s2 = I18nHelper.getStr(R.string.code_68a821dc)


        val s = SpannableString(text)
        var start = 0
        var end: Int
        while ((text.indexOf(s1, start)
                .also { end = it }) > -1
        ) {
            // Moves past the match so the search continues. s1 must be non-empty, otherwise start
            // never advances.
            start = end + s1.length
            s.setSpan(object : QMUITouchableSpan(
                Color.parseColor("#288dff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#288dff")
            ) {
                override fun onSpanClick(widget: View) {
                    // A click within 1000 ms of the previous one only shows an error. lastClick
                    // updates either way, so rapid tapping keeps extending the block.
                    if ((System.currentTimeMillis() > (lastClick + 1000))) {
                        BrowserActivity.toService(activity, 1)
                    } else {
                        ToastT.error(I18nHelper.getStr(R.string.qingwuchongfudianji))
                    }
                    lastClick = System.currentTimeMillis()
                }
            }, end, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Rescans the whole text for s2.
        start = 0
        while ((text.indexOf(s2, start)
                .also { end = it }) > -1
        ) {
            start = end + s2.length
            s.setSpan(object : QMUITouchableSpan(
                Color.parseColor("#288dff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#288dff")
            ) {
                override fun onSpanClick(widget: View) {
                    if ((System.currentTimeMillis() > (lastClick + 1000))) {
                        BrowserActivity.toService(activity, 2)
                    } else {
                        ToastT.error(I18nHelper.getStr(R.string.qingwuchongfudianji))
                    }
                    lastClick = System.currentTimeMillis()
                }
            }, end, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return s
    }
}
