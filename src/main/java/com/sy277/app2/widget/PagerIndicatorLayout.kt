/*
 * Draws page dots for a ViewPager2. PagerIndicatorLayout centres one Dots row inside itself, and
 * Dots.setViewPager2 rebuilds that row and follows the pager through a page-change callback. Each
 * selection recolours every dot: white for the current page, half-transparent white for the rest.
 * Calling setViewPager2 again first detaches the callback from the previous pager, so only the
 * latest pager moves the dots.
 */
package com.sy277.app2.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots under a ViewPager2, one per page, with the current page's dot highlighted.
 */
class PagerIndicatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val indicator = Dots(context)

    init {
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    class Dots(context: Context) : LinearLayout(context) {
        private var callback: ViewPager2.OnPageChangeCallback? = null
        private var pager: ViewPager2? = null

        fun setViewPager2(vp: ViewPager2, start: Int, count: Int) {
            callback?.let { pager?.unregisterOnPageChangeCallback(it) }
            removeAllViews()
            // Converts 8dp to pixels. At density 3 each dot is 24px wide, with 12px margins on
            // each side.
            val size = (8 * resources.displayMetrics.density).toInt()
            repeat(count) {
                addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
            }
            // Colours the starting dot before any page change arrives. A start outside 0 until
            // count leaves every dot dim.
            select(start)
            pager = vp
            callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    select(position)
                }
            }.also { vp.registerOnPageChangeCallback(it) }
        }

        private fun select(index: Int) {
            for (i in 0 until childCount) {
                getChildAt(i).background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (i == index) Color.WHITE else Color.parseColor("#80FFFFFF"))
                }
            }
        }
    }
}
