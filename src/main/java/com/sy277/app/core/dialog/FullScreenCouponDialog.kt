/*
 * Shows a full-screen, translucent dark overlay with the coupon amount and a close image under it.
 * The constructor builds the view through content, then makes a tap on the whole layout dismiss
 * the dialog, and the caller's listener runs on that dismissal.
 */
package com.sy277.app.core.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app2.utils.I18nHelper

/**
 * Covers the screen to tell the user the coupon of [amount] that real-name verification brought;
 * any tap closes it and [onDismiss] runs.
 */
class FullScreenCouponDialog(
    activity: Activity,
    amount: Int,
    onDismiss: DialogInterface.OnDismissListener,
) : CustomDialog(
    activity,
    content(activity, amount),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT,
    Gravity.CENTER
) {
    init {
        setOnDismissListener(onDismiss)
        // The lookup finds the root layout because content gives it this id, so a tap on the
        // overlay closes the dialog.
        findViewById<LinearLayout>(R.id.ll_content_layout)?.setOnClickListener { dismiss() }
    }
}

private fun content(activity: Activity, amount: Int): LinearLayout {
    val density = activity.resources.displayMetrics.density
    return LinearLayout(activity).apply {
        id = R.id.ll_content_layout
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // The alpha byte B3 makes the black about 70% opaque, so the screen behind stays dimly
        // visible.
        setBackgroundColor(Color.parseColor("#B3000000"))
        addView(TextView(activity).apply {
            // The localized format string receives amount as its only argument.
            text = I18nHelper.getStr1(R.string.hc_fmt_coupon_gift, amount)
            setTextColor(Color.parseColor("#FFE36B"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            gravity = Gravity.CENTER
            // 24 dp in pixels, used on every side; at density 3.0 this is 72 px.
            val p = (24 * density).toInt()
            setPadding(p, p, p, p)
        })
        addView(ImageView(activity).apply { setImageResource(R.mipmap.dlg_close) })
    }
}
