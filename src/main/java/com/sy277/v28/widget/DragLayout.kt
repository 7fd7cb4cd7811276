package com.sy277.v28.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.tencent.mmkv.MMKV

/**
 * Full-size layer over the cloud game: a finger moved up or down along its start edge drags the
 * floating bar, whose new top (px) goes to each callback and is kept for the next session.
 * Touches elsewhere pass through to the game.
 */
class DragLayout @JvmOverloads constructor(
    c: Context, attrs: AttributeSet? = null, d: Int = 0
) : FrameLayout(c, attrs, d) {
    private val edge = SizeUtils.dp2px(52f)
    private val callbacks = mutableListOf<(Float) -> Unit>()
    private var top = MMKV.defaultMMKV().getInt(KEY_TOP, 120).toFloat()
    private var dragging = false

    fun addCallback(cb: (top: Float) -> Unit) {
        callbacks.add(cb)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = event.x <= edge
                if (!dragging) return false
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                top = (event.y - edge / 2f).coerceIn(0f, (height - edge).coerceAtLeast(0).toFloat())
                callbacks.forEach { it(top) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                MMKV.defaultMMKV().putInt(KEY_TOP, top.toInt())
            }
        }
        return dragging || event.actionMasked == MotionEvent.ACTION_UP
    }

    companion object {
        private const val KEY_TOP = "CG_DRAG_VIEW_ALIGN_RIGHT"
    }
}
