/*
 * Keeps a view padded clear of the system bars. attach installs an insets listener that takes each
 * side's inset through the shouldApply filter and sets it as relative padding, either at once or
 * by a 200 ms animation. The setters only change flags that the listener reads on its next
 * dispatch, and only the cutout setter asks for a new dispatch itself.
 */
package tools.bar

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads [view] by the system bars on the sides [shouldApply] allows (and by a display cutout when
 * [setSafeCutOutPadding] is on), following each change of the window insets.
 */
class BarHelper(private val view: View, private val tag: String, private val shouldApply: (Orientation) -> Boolean) {

    enum class Orientation { Start, Top, End, Bottom }

    private var safeCutOut = false
    private var smooth = false
    private var debug = false
    private var animator: ValueAnimator? = null

    fun setSafeCutOutPadding(enable: Boolean) {
        safeCutOut = enable
        ViewCompat.requestApplyInsets(view)
    }

    fun setSmoothPadding(enable: Boolean) {
        smooth = enable
    }

    fun setDebug(enable: Boolean) {
        debug = enable
    }

    fun attach() {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            var types = WindowInsetsCompat.Type.systemBars()
            if (safeCutOut) types = types or WindowInsetsCompat.Type.displayCutout()
            val bars = insets.getInsets(types)
            val rtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Start and end map to physical sides by layout direction: in RTL, start takes the
            // right inset, so a 48 px right bar pads the start.
            val start = if (shouldApply(Orientation.Start)) (if (rtl) bars.right else bars.left) else 0
            val end = if (shouldApply(Orientation.End)) (if (rtl) bars.left else bars.right) else 0
            val top = if (shouldApply(Orientation.Top)) bars.top else 0
            val bottom = if (shouldApply(Orientation.Bottom)) bars.bottom else 0
            if (debug) Log.d(tag, "insets start=$start top=$top end=$end bottom=$bottom")
            pad(v, start, top, end, bottom)
            insets
        }
        // Asks again only for a view already in a window, so that the new listener sees the
        // current insets.
        if (view.isAttachedToWindow) ViewCompat.requestApplyInsets(view)
    }

    private fun pad(v: View, start: Int, top: Int, end: Int, bottom: Int) {
        // Cancels an unfinished animation so that two animators never write padding at once; the
        // new one starts from wherever the old one stopped.
        animator?.cancel()
        if (!smooth) {
            v.setPaddingRelative(start, top, end, bottom)
            return
        }
        val from = intArrayOf(v.paddingStart, v.paddingTop, v.paddingEnd, v.paddingBottom)
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200).apply {
            addUpdateListener {
                val f = it.animatedFraction
                fun mix(a: Int, b: Int) = (a + (b - a) * f).toInt()
                v.setPaddingRelative(mix(from[0], start), mix(from[1], top), mix(from[2], end), mix(from[3], bottom))
            }
            start()
        }
    }
}
