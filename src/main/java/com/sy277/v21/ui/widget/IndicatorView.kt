/*
 * Draws count pill-shaped dots in a row, centred in the view, with the dot at index drawn three
 * times as wide. setData sets the count, returns to the first dot and remeasures. updateIndex only
 * redraws. bindViewPager2 makes a pager's page changes drive updateIndex.
 */
package com.sy277.v21.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** A row of dots, one a page, the current one longer and in the main colour. */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Six dp in pixels. It is the height of a dot, the width of a short dot and the gap between
     * dots.
     */
    private val dot = 6 * resources.displayMetrics.density
    private var count = 0
    private var index = 0

    fun setData(count: Int) {
        this.count = count
        index = 0
        requestLayout()
        invalidate()
    }

    fun updateIndex(index: Int) {
        this.index = index
        invalidate()
    }

    fun bindViewPager2(pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateIndex(position)
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for (count+1)×2 dots of width: with count 3 and density 2 (dot = 12 px), that is 96
        // px, one dot high.
        val w = if (count > 0) ((count + 1) * dot * 2).toInt() else 0
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(dot.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 0) return
        // Drawn width is count−1 short dots, one long dot and count−1 gaps, which is (2·count+1)
        // dots. For count 3 that is 7 dots. This holds when exactly one dot is current.
        val total = (count + 1) * dot * 2 - dot
        // Starts at half the spare width, so the row sits centred even when the view is wider than
        // it asked for.
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until count) {
            val w = if (i == index) dot * 3 else dot
            paint.color = if (i == index) Color.parseColor("#288DFF") else Color.parseColor("#D3D3D3")
            canvas.drawRoundRect(x, y - dot / 2, x + w, y + dot / 2, dot / 2, dot / 2, paint)
            // Steps past this dot and one gap.
            x += w + dot
        }
    }
}
