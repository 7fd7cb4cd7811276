/*
 * Builds the invite rule dialog in code and shows it at once. The dialog is a vertical, white,
 * rounded card holding a title, the rule text and a button, wrapped in a CustomDialog. Every size
 * is given in dp and scaled by the screen density.
 */
package com.sy277.app1.core.view.invite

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

/** The dialogs of the invite page. */
class InviteDlgHelper {

    /** The invite rules, closed by its button. */
    fun showRule(activity: Activity) {
        val density = activity.resources.displayMetrics.density
        // This is 18dp in pixels; e.g. at density 3 it is 54px, and the button uses half of it
        // above and below its text.
        val p = (18 * density).toInt()
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12 * density
            }
            setPadding(p, p, p, p)
        }
        // The dialog is made before the button so that the button's listener can capture it. The
        // card is 300dp wide, as tall as its content and centred.
        val dialog = CustomDialog(activity, root, (300 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        root.addView(TextView(activity).apply {
            text = I18nHelper.getStr(R.string.yaoqingjiangli)
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            gravity = Gravity.CENTER
        })
        root.addView(TextView(activity).apply {
            text = I18nHelper.getStr(R.string.hc_invite_rule)
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, p, 0, p)
        })
        root.addView(TextView(activity).apply {
            text = I18nHelper.getStr(R.string.hc_i_know)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(p, p / 2, p, p / 2)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#288DFF"))
                cornerRadius = 20 * density
            }
            // Dismisses the dialog built above; the card adds no other close control of its own.
            setOnClickListener { dialog.dismiss() }
        })
        // All three views are added before show, so the dialog lays out complete.
        dialog.show()
    }
}
