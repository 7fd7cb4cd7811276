/*
 * Draws a vertical dashed line as a column of filled rectangles centred across the view's width,
 * from the top padding to the bottom padding. The dash thickness, length, gap and colour start
 * from dp-based defaults and can be overridden by XML attributes in init. The colour is copied
 * into the shared paint once, at construction. onDraw then steps down one dash-plus-gap period at
 * a time and snaps each rectangle's edges to half pixels.
 */
package com.sy277.app1.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.sy277.app.R
import kotlin.math.roundToInt

class DashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        style = Paint.Style.FILL
    }

    private val segmentRect = RectF()

    /**
     * Defaults are converted from dp to pixels using this view's display metrics. XML dimensions
     * read in init replace them.
     */
    private var dashLineWidth: Float = dpToPx(0.5f)
    private var dashLength: Float = dpToPx(3f)
    private var dashGap: Float = dpToPx(3f)
    private var dashColor: Int = Color.BLACK

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.DashView, 0, 0
            )
            dashLineWidth = a.getDimension(
                R.styleable.DashView_dashLineWidth, dashLineWidth
            )
            // The dashWidth attribute controls the length of each dash along the line, not its
            // thickness.
            dashLength = a.getDimension(R.styleable.DashView_dashWidth, dashLength)
            dashGap = a.getDimension(R.styleable.DashView_dashGap, dashGap)
            dashColor = a.getColor(R.styleable.DashView_dashColor, dashColor)
            a.recycle()
        }
        paint.color = dashColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val availHeight = height - paddingTop - paddingBottom
        // A non-positive period would keep y from ever reaching bottom and the loop would never
        // end. An empty content height leaves nothing to draw.
        if (availHeight <= 0 || (dashLength + dashGap) <= 0f) return

        // 线条在宽度方向居中
        val left = (width - dashLineWidth) / 2f
        val right = left + dashLineWidth

        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()

        val period = dashLength + dashGap
        var y = top

        while (y < bottom) {
            // The last dash is clipped to the content bottom. For example, with bottom 10 and
            // dashLength 3, a dash starting at y 9 ends at 10.
            val segBottom = (y + dashLength).coerceAtMost(bottom)

            // 将矩形边界吸附到半像素，提高清晰度
            val l = snapToHalfPixel(left)
            val t = snapToHalfPixel(y)
            val r = snapToHalfPixel(right)
            val b = snapToHalfPixel(segBottom)

            segmentRect.set(l, t, r, b)
            canvas.drawRect(segmentRect, paint)

            y += period
        }
    }

    private fun snapToHalfPixel(value: Float): Float {
        // Rounds to the nearest multiple of 0.5. For example, 3.3 becomes 6.6, rounds to 7, and
        // ends up as 3.5.
        return ((value * 2f).roundToInt() / 2f)
    }

    private fun dpToPx(dp: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
    )
}
