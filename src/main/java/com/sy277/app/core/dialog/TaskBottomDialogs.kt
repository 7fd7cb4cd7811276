/*
 * Builds a white bottom sheet with rounded top corners holding a title, an explanation and a
 * confirm button, and shows it full width at the bottom of the screen. The base class wires the
 * button to dismiss; the three subclasses only choose the title and text strings, the daily one by
 * task type.
 */
package com.sy277.app.core.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app2.utils.I18nHelper

/**
 * A sheet at the bottom of the screen that explains a task: its title, what to do, and a button
 * that closes it.
 */
open class TaskBottomDialog(activity: Activity, title: String, text: String) : CustomDialog(
    activity,
    sheet(activity, title, text),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    Gravity.BOTTOM
) {
    init {
        // The button is found by the id that sheet sets on it; without that id the lookup returns
        // null and no click handler is set.
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener { dismiss() }
    }
}

/** How the "know BT games" newcomer task is done. */
class TaskBottomBTDialog(activity: Activity) :
    TaskBottomDialog(activity, I18nHelper.getStr(R.string.renwuxiangqing), I18nHelper.getStr(R.string.hc_task_tip_bt))

/** How the "know discount games" newcomer task is done. */
class TaskBottomZKDialog(activity: Activity) :
    TaskBottomDialog(activity, I18nHelper.getStr(R.string.renwuxiangqing), I18nHelper.getStr(R.string.hc_task_tip_zk))

/** How the daily task [type] (its tid) is done. */
class TaskBottomDailyDialog(activity: Activity, type: Int) : TaskBottomDialog(
    activity,
    I18nHelper.getStr(R.string.meirirenwu),
    I18nHelper.getStr(
        when (type) {
            /**
             * Type 6 shows the recharge tip and 8 the login tip; every other value, unknown ones
             * included, falls back to the points tip.
             */
            6 -> R.string.hc_task_tip_recharge
            8 -> R.string.hc_task_tip_login
            else -> R.string.hc_task_tip_point
        }
    )
)

private fun sheet(activity: Activity, title: String, text: String): LinearLayout {
    val density = activity.resources.displayMetrics.density
    // One 16 dp unit in pixels, reused for the sheet padding, the gap above and below the text,
    // and the button padding (halved vertically).
    val p = (16 * density).toInt()
    return LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and bottom-left;
            // the first four entries round the two top corners by 12 dp, while the bottom ones
            // stay square against the screen edge.
            cornerRadii = FloatArray(8) { i -> if (i < 4) 12 * density else 0f }
        }
        setPadding(p, p, p, p)
        addView(TextView(activity).apply {
            this.text = title
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
        })
        addView(TextView(activity).apply {
            this.text = text
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, p, 0, p)
        })
        addView(TextView(activity).apply {
            id = R.id.btn_confirm
            this.text = I18nHelper.getStr(R.string.hc_i_know)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
            setPadding(p, p / 2, p, p / 2)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#288DFF"))
                cornerRadius = 20 * density
            }
        })
    }
}
