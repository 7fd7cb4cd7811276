/*
 * Shows a non-cancelable privacy consent dialog in one of two forms. showPrivacyDialog inflates a
 * view layout with a checkbox and uses generateSp to make linked substrings clickable.
 * showPrivacyDialog1 hosts the PrivacyDialog composable inside a ComposeDialog. In both forms,
 * agreeing stores true under "DIALOG_USER_PRIVACY_POLICY" in the default MMKV and then runs the
 * agree callback. Declining calls exitProcess(1), except in the view form when IS_PACKAGE_STORE is
 * set, where declining runs agree without storing the flag. Links open BrowserActivity.toService
 * with a numeric page kind.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.C1
import com.sy277.jp.C2
import com.sy277.jp.C3
import com.sy277.jp.CMain
import com.sy277.jp.Cff4f5b
import com.sy277.jp.White
import com.sy277.jp.ext.click

class PrivacyDialogHelper {
    /**
     * Shared by every span that generateSp creates on this instance, so the two link kinds
     * debounce each other. It updates even when a click is rejected. For example, an open at 5000,
     * then taps at 5800 and 6500, rejects both taps, because 6500 is not greater than 5800 + 1000.
     */
    private var lastClick = (0).toLong()

    /**
     * The composable writes the MMKV flag itself before it calls the lambda below. The lambda then
     * runs agree and dismisses the dialog, in that order.
     */
    fun showPrivacyDialog1(c: Activity, agree: (() -> Unit)) {
        val dialog = ComposeDialog(c, -1, -1, Gravity.CENTER)
        // With both settings off, only the composable's buttons can close the dialog.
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
        // The width is 310 pt converted to px, and the height wraps the content.
        val dialog = CustomDialog(
            c,
            layoutBinding.root,
            AdaptScreenUtils.pt2Px(310f),
            LinearLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)


        // Captured by the checkbox and Yes listeners. It starts false, so Yes only shows a toast
        // until the box has been tapped once.
        var checked = false

        // Falls back to the app_name resource when AppUtils cannot supply a name.
        var appName = AppUtils.getAppName()
        if (appName == null) {
            appName = I18nHelper.getStr(R.string.app_name)
        }

        layoutBinding.tv1.text =
            I18nHelper.getStr1(R.string.code_68a821d6, appName)

        // This format string takes appName twice.
        layoutBinding.tv2.text =
            I18nHelper.getStr1(R.string.code_68a821d7, appName, appName)


        layoutBinding.tv3.text =
            I18nHelper.getStr1(R.string.code_68a821d8, appName)


        val tvStr: String = I18nHelper.getStr1(R.string.code_68a821d9, appName)

        layoutBinding.tv.setMovementMethodDefault()
        // Toggles the local flag and swaps the image, showing privacy01 when checked and privacy02
        // when unchecked.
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


        // It dismisses first. In store builds, declining still proceeds through agree, but the
        // consent flag is not stored. In other builds the process ends immediately with status 1.
        layoutBinding.btnNo.setOnClickListener {
            dialog.dismiss()
            if (AppBuildConfig.IS_PACKAGE_STORE) {
                agree()
            } else {
                exitProcess(1)
            }
        }
        // Consent only counts when the box is checked. The order is: dismiss, persist the flag,
        // then run agree.
        layoutBinding.btnYes.setOnClickListener {
            if (checked) {
                dialog.dismiss()
                MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY", true)
                agree()
            } else {
                Toaster.show(I18nHelper.getStr(R.string.code_68a821da))
            }
        }
        dialog.show()
    }

    /**
     * Finds every occurrence of s1 and s2 in text and makes each one a clickable span. Occurrences
     * of s1 open service page 1, and occurrences of s2 open page 2.
     */
    private fun generateSp(activity: Activity, text: String): SpannableString {
        val s1 = I18nHelper.getStr(R.string.code_68a821db)
        val s2 = I18nHelper.getStr(R.string.code_68a821dc)


        val s = SpannableString(text)
        var start = 0
        var end: Int
        // In this loop, end holds the match start and start is moved past the match. For example,
        // if s1 has length 4 and is found at index 2, end = 2 and start = 6. The span then covers
        // [2, 6), and the next search begins at 6.
        while ((text.indexOf(s1, start)
                .also { end = it }) > -1
        ) {
            start = end + s1.length
            s.setSpan(object : QMUITouchableSpan(
                Color.parseColor("#288dff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#288dff")
            ) {
                override fun onSpanClick(widget: View) {
                    // The click opens the page only when more than 1000 ms have passed since
                    // lastClick; otherwise it shows a repeat-click error toast.
                    if ((System.currentTimeMillis() > (lastClick + 1000))) {
                        BrowserActivity.toService(activity, 1)
                    } else {
                        ToastT.error(I18nHelper.getStr(R.string.qingwuchongfudianji))
                    }
                    lastClick = System.currentTimeMillis()
                }
            }, end, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Resets the search position so that the s2 pass scans the whole text again, reusing the
        // same end variable.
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

/**
 * Draws a full-screen backdrop, a dark color with 0xAA alpha, under a rounded white card that is
 * 90% wide and 60% tall. The card holds a title, a scrollable body with three clickable links, and
 * Agree and Disagree boxes. Agree stores the consent flag and calls agree, which leaves dismissing
 * to the caller. Disagree ends the process.
 */
@Composable
internal fun PrivacyDialog(
    a: Activity,
    agree: () -> Unit
){
    val scrollState = rememberScrollState()
    // Falls back to the app_name resource when AppUtils returns null.
    val appName = AppUtils.getAppName() ?: I18nHelper.getStr(R.string.app_name)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeColor(0xAA333333)),
        contentAlignment = Alignment.Center
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.6f)
                .background(ComposeColor.White, RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ){
                TB(I18nHelper.getStr(R.string.hc_privacy_guide), 15f, C1)
            }
            val str1 = I18nHelper.getStr(R.string.hc_privacy_welcome)
            val str2 = I18nHelper.getStr(R.string.hc_privacy_through)
            // The annotated body is rebuilt on each recomposition and then passed to Text through
            // also.
            buildAnnotatedString {
                append(str1)
                append(appName)
                append(str2)
                // All three links share the tag "fwxy". Each carries its own
                // linkInteractionListener, so the tag does not decide which page opens. Unlike
                // generateSp, these links have no click debounce.
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 2)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_user_service_agreement))
                }
                // A literal separator, not a resource, so it stays the same in every locale. The
                // same is true of the "和" below.
                append("、")

                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 1)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_privacy_policy_book))
                }

                append("和")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 4)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_third_party_sdk))
                }

                append(I18nHelper.getStr(R.string.hc_privacy_help_you))
                // Formatted with appName, like the title-area strings in the view variant.
                append(I18nHelper.getStr1(R.string.hc_privacy_click_agree,appName))
                append(I18nHelper.getStr(R.string.hc_privacy_perm1))
                append(I18nHelper.getStr(R.string.hc_privacy_perm2))
                append(I18nHelper.getStr(R.string.hc_privacy_perm3))
            }.also{
                Text(
                    text = it,
                    color = C3,
                    fontSize = 14.sp,
                    lineHeight = 1.8.em,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(bottom = 12.dp)
                        .verticalScroll(scrollState)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .background(C2, RoundedCornerShape(8.dp))
                    .click {
                        // The flag is written before agree runs, so the callback can rely on
                        // consent already being stored.
                        MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY",true)
                        agree()
                    },
                contentAlignment = Alignment.Center,
            ){
                TB(I18nHelper.getStr(R.string.hc_agree), 14f, White)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .click {
                        // Ends the process with status 1 and stores no flag. There is no
                        // IS_PACKAGE_STORE exception in this variant.
                        exitProcess(1)
                    },
                contentAlignment = Alignment.Center,
            ){
                TB(I18nHelper.getStr(R.string.hc_disagree), 14f, C1)
            }
        }
    }
}
