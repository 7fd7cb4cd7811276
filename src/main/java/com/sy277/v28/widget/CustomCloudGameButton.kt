/*
 * Paints a custom button in onDrawForeground: a filled shape across roughly the left half of the
 * view, with a cloud bitmap and a label centred inside it. The size fields are recorded in
 * onMeasure only for EXACTLY specs and stay 0 otherwise, and every drawing step reads them. Only
 * ACTION_DOWN in the left half counts as a tap, and taps closer than 600 ms apart show a toast
 * instead of reaching the listener.
 */
package com.sy277.v28.widget

import android.content.Context
import android.graphics.Bitmap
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

class CustomCloudGameButton : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr, 0
    )

    /**
     * These shadow View's own width and height inside this class; all drawing and hit-testing read
     * these copies.
     */
    private var width = 0f
    private var halfWidth = 0f
    private var height = 0f
    private var halfHeight = 0f
    private lateinit var paint: Paint
    private lateinit var textPaint: Paint

    init {
        initView()
    }

    private fun initView() {
        paint = Paint()
        paint.color = Color.parseColor("#15D1BE")
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(30f)
        textPaint = Paint()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mw = MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val mh = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (mw == MeasureSpec.EXACTLY) {
            this.width = width.toFloat()
            this.halfWidth = this.width / 2
        }
        if (mh == MeasureSpec.EXACTLY) {
            this.height = height.toFloat()
            this.halfHeight = this.height / 2
            textPaint.textSize = this.height * 0.36f
        }
        // The spec sizes are reported whatever the mode, even when the fields above were left
        // unchanged.
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        val path = Path()
        path.moveTo(halfHeight, 0f)
        // With width 400 and height 100, the top edge runs from x=50 to 225 and the bottom edge
        // from 150 back to 50, so the right side slants; the rounded rect on the height×height
        // square is a circle closing the left end, and CornerPathEffect(30) rounds the corners.
        path.lineTo(halfWidth + height / 4, 0f)
        path.lineTo(halfWidth - halfHeight, height)
        path.lineTo(halfHeight, height)
        path.addRoundRect(
            0f, 0f,
            height, height,
            halfHeight, halfHeight, Path.Direction.CW
        )
        canvas.drawPath(path, paint)

        //绘制云 图标
        val h = this.height * 0.36f
        // The icon keeps a 120:93 aspect ratio; height 100 gives h=36 and w≈46.45, which toInt
        // truncates to 46.
        val w = 120 * h / 93
        // Under 3px of height the icon would be 0px high (createBitmap refuses that): the shape alone is drawn.
        if (h.toInt() <= 0) return
        val cloudIconDraw = context.getDrawable(R.mipmap.cloud)
        cloudIconDraw?.setBounds(0, 0, w.toInt(), h.toInt())
        val bitmap = Bitmap.createBitmap(w.toInt(), h.toInt(), Bitmap.Config.ARGB_8888)
        val cloudCanvas = Canvas(bitmap)
        cloudIconDraw?.draw(cloudCanvas)
        val text = I18nHelper.getStr(R.string.code_68a8243e)
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        val rh = rect.bottom - rect.top
        // lw is the room left in the left half after the icon, a 20px gap and the text, so ll =
        // lw/2 centres that group horizontally. rl sets the baseline to centre the text bounds
        // vertically: height 100 and rh 26 give rl=63, and the icon is drawn at y = 100 - 63 = 37.
        val lw = halfWidth - (rect.right - rect.left) - w - 20
        val ll = lw / 2
        val rl = this.height - (this.height - rh) / 2
        val bitPaint = Paint()
        bitPaint.color = Color.WHITE
        bitPaint.isAntiAlias = true
        canvas.drawBitmap(bitmap, ll, (this.height - rl), bitPaint)

        //绘制文字
        canvas.drawText(text, ll + w + 20, rl, textPaint)
    }

    private var mEvent: CustomButtonEvent? = null

    fun setOnEvent(e: CustomButtonEvent?) {
        this.mEvent = e
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Every event is consumed, but only a press in the left half (x < halfWidth) counts as
            // a click; moves and releases are ignored.
            if (it.action == MotionEvent.ACTION_DOWN && it.x < halfWidth) onClick()
        }
        return true
    }


    /**
     * Updated on rejected taps as well, so steady tapping keeps showing the toast: after a tap at
     * 0, taps at 500 and 1000 ms are each only 500 ms after the last one.
     */
    private var lastTouch = 0L
    private fun onClick() {
        val now = System.currentTimeMillis()
        if (now - lastTouch > 600L) {
            mEvent?.onEvent()
        } else {
            Toaster.show(I18nHelper.getStr(R.string.code_68a8243f))
        }
        lastTouch = System.currentTimeMillis()
    }
}
