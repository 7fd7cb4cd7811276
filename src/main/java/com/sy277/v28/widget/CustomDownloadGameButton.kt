/*
 * Draws a download button with a progress bar as a custom View. onDraw fills the button outline in
 * grey. onDrawForeground then fills the same outline in blue, with a strip for the unfinished
 * progress cut off the right, and draws white centred text on top. init(Boolean) picks the
 * outline: a pill over the whole view, or a right-half shape with a slanted left edge and a round
 * right end. onMeasure fills in the size fields that both draw methods and the touch test read. A
 * press inside the outline fires the registered callback, and a second press within 600 ms shows a
 * toast instead.
 */
package com.sy277.v28.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

class CustomDownloadGameButton : View {
    /**
     * Grey fill for the whole outline, painted beneath the progress.
     */
    private lateinit var paintBG: Paint
    /**
     * Blue fill for the finished part, painted over paintBG.
     */
    private lateinit var paint2: Paint
    private lateinit var textPaint: Paint
    /**
     * The size fields change only when the matching measure spec is EXACTLY.
     */
    private var width: Float = 0f
    private var height: Float = 0f
    private var halfWidth: Float = 0f
    private var halfHeight: Float = 0f
    /**
     * Picks the pill or the half-width slanted outline in both draw methods and in the touch test.
     */
    private var isFullType: Boolean = false
    var text: String = ""
        /**
         * The setter is renamed on the JVM because its default name, setText(String), would clash
         * with the explicit setText below.
         */
        @JvmName("putText") set(value) {
            field = value
            invalidate()
        }
    /**
     * Progress is a percentage, and at 100 nothing is cut from the blue fill.
     */
    var progress: Int = 100
        @JvmName("putProgress") set(value) {
            field = value
            invalidate()
        }

    /**
     * Assigning through the property runs its setter, so the view is still invalidated.
     */
    fun setText(value: String) {
        text = value
    }

    fun setProgress(value: Int) {
        progress = value
    }
    private var progressSpan: Float = 0f

    /**
     * Callback fired by onClick; when it is null, presses only move the repeat timer.
     */
    private var event: CustomButtonEvent? = null
    /**
     * Set on every accepted press, including presses rejected as repeats.
     */
    private var lastTouch: Long = 0L

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The other constructors chain here, so the paints exist before init(Boolean) is called.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle, 0) {
        initView()
    }

    /**
     * Full mode uses no corner effect because addRoundRect already rounds its ends. Half mode sets
     * a radius of 30 to soften the corners of the slanted polygon.
     */
    fun init(isFullWidth: Boolean) {
        isFullType = isFullWidth
        if (isFullWidth) {
            paint2.pathEffect = CornerPathEffect(0f)
            paintBG.pathEffect = CornerPathEffect(0f)
        } else {
            paint2.pathEffect = CornerPathEffect(30f)
            paintBG.pathEffect = CornerPathEffect(30f)
        }
        invalidate()
    }

    private fun initView() {
        textPaint = Paint()
        paint2 = Paint()
        paint2.color = Color.parseColor("#278DFF")
        paint2.isAntiAlias = true
        paint2.pathEffect = CornerPathEffect(30f)

        paintBG = Paint()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true

        paintBG.color = Color.parseColor("#b1b1b1")
        paintBG.isAntiAlias = true
        paintBG.pathEffect = CornerPathEffect(30f)

        // This call replaces the corner effects set above, so a new view starts as a full-width
        // pill.
        init(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize.toFloat()
            halfWidth = width / 2f
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize.toFloat()
            halfHeight = height / 2f
            // For example, a height of 80 gives a 28.8 px text size.
            textPaint.textSize = height * 0.36f
        }

        // This is the length from the slanted edge's leftmost x to the right end. Example: width
        // 400 and height 80 give an edge from x=240 at the top to x=180 at the bottom, so 220 =
        // halfWidth + height / 4.
        progressSpan = halfWidth + height / 4f
        // The spec sizes are used whatever their mode.
        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    /**
     * Worked example for half mode with width 400 and height 80. The polygon runs from x=360 along
     * the top to 240, slants to 180 at the bottom, then returns to 360. Filling closes it, and a
     * 320..400 round rect with radius 40 adds the circular right end.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rectPath = Path()
        if (isFullType) {
            rectPath.addRoundRect(
                0f,
                0f,
                width,
                height,
                halfHeight,
                halfHeight,
                Path.Direction.CCW
            )
        } else {
            canvas.drawColor(Color.TRANSPARENT)
            rectPath.moveTo(width - halfHeight, 0f)
            rectPath.lineTo(halfWidth + halfHeight, 0f)
            rectPath.lineTo(halfWidth - height / 4, height)
            rectPath.lineTo(width - halfHeight, height)
            rectPath.addRoundRect(
                width - height,
                0f,
                width,
                height,
                halfHeight,
                halfHeight,
                Path.Direction.CCW
            )
        }
        canvas.drawPath(rectPath, paintBG)

    }

    /**
     * This runs after onDraw, so the blue covers the grey. Example for full mode: width 400 at
     * progress 25 removes a 300-wide strip, leaving blue over 0..100.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        val swPath = Path()
        if (isFullType) {
            swPath.addRoundRect(
                0f,
                0f,
                width,
                height,
                halfHeight,
                halfHeight,
                Path.Direction.CCW
            )
            if (progress != 100) {
                val diffPath = Path()
                val len = width / 100 * (100 - progress)
                diffPath.addRect(width - len, 0f, width, height, Path.Direction.CCW)
                // Removing the strip lets the grey background show through over the unfinished
                // part.
                swPath.op(diffPath, Path.Op.DIFFERENCE)
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT)
            swPath.moveTo(width - halfHeight, 0f)
            swPath.lineTo(halfWidth + halfHeight, 0f)
            swPath.lineTo(halfWidth - height / 4, height)
            swPath.lineTo(width - halfHeight, height)
            swPath.addRoundRect(
                width - height,
                0f,
                width,
                height,
                halfHeight,
                halfHeight,
                Path.Direction.CCW
            )
            if (progress != 100) {
                val diffPath = Path()
                // The cut scales with progressSpan, not width: a span of 220 at progress 50
                // removes 110.
                val len = progressSpan / 100 * (100 - progress)
                diffPath.addRect(width - len, 0f, width, height, Path.Direction.CCW)
                swPath.op(diffPath, Path.Op.DIFFERENCE)
            }
        }
        canvas.drawPath(swPath, paint2)

        // The text is centred over the whole width or over the right half, and the baseline sits
        // so the bounds are centred vertically. Example: in the right half of 400 with text 60
        // wide, x = 200 + 70 = 270. With height 80 and bounds 20 tall, y = 50.
        val rectF = Rect()
        textPaint.getTextBounds(text, 0, text.length, rectF)
        val textX = if (isFullType) {
            (width - (rectF.right - rectF.left)) / 2
        } else {
            halfWidth + (halfWidth - (rectF.right - rectF.left)) / 2
        }
        val textY = height - (height - (rectF.bottom - rectF.top)) / 2
        canvas.drawText(text, textX, textY, textPaint)
    }

    fun setOnClick(e: CustomButtonEvent?) {
        event = e
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val x: Float = event.x
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isFullType || x > halfWidth) {
                onClick();
                return true
            }
        }

        return false
    }

    private fun onClick() {
        // Example: presses at 0, 500 and 1200 ms fire, show the toast, then fire again, because
        // 1200 − 500 = 700 > 600.
        if (System.currentTimeMillis() - lastTouch > 600) {
            event?.onEvent()
        } else {
            Toaster.show(I18nHelper.getStr(R.string.hc_no_repeat_click))
        }
        lastTouch = System.currentTimeMillis()
    }
}
