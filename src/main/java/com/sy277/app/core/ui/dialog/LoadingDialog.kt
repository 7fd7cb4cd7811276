/*
 * Shows a centred, wrap-sized dark rounded box with a spinner above an optional tip. The companion
 * builds the box with a fixed id so that setTip can find the tip text later. Back presses and
 * outside taps cannot close it, so code must dismiss it.
 */
package com.sy277.app.core.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small dark box with a spinner and a tip, that back and outside taps do not close. */
class LoadingDialog(context: Context) : CustomDialog(
    context, box(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setTip(tip: String?) {
        (findViewById<LinearLayout>(BOX_ID)?.getChildAt(1) as? TextView)?.apply {
            text = tip
            // A null or empty tip hides the text, so the box holds only the spinner.
            visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private companion object {
        const val BOX_ID = 0x7f7f0001

        fun box(context: Context): LinearLayout {
            val d = context.resources.displayMetrics.density
            return LinearLayout(context).apply {
                id = BOX_ID
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // A minimum width of 110 dp keeps the box from shrinking to the spinner's width
                // when the tip is short or hidden.
                minimumWidth = (110 * d).toInt()
                setPadding((16 * d).toInt(), (16 * d).toInt(), (16 * d).toInt(), (16 * d).toInt())
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#CC000000"))
                    cornerRadius = 10 * d
                }
                addView(ProgressBar(context), LinearLayout.LayoutParams((36 * d).toInt(), (36 * d).toInt()))
                addView(TextView(context).apply {
                    setTextColor(Color.WHITE)
                    textSize = 13f
                    setPadding(0, (10 * d).toInt(), 0, 0)
                })
            }
        }
    }
}
