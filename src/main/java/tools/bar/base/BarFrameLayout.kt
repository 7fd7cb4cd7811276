/*
 * A FrameLayout that decides, per side, whether system bar insets become padding, and hands the
 * actual inset work to a BarHelper. Per-side flags come from XML attributes or from
 * updateSystemPaddingInsets, and the helper reads them through a callback each time it asks about
 * a side. Cutout padding, smooth padding and debug logging are passed straight to the helper.
 * After each layout pass, the view reports its new bounds to the registered listeners.
 */
package tools.bar.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import tools.bar.BarHelper
import tools.bar.R
import tools.bar.listener.OnLayoutRectChangeListener

open class BarFrameLayout @JvmOverloads constructor(
    context: Context, private val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG by lazy {
        javaClass.simpleName
    }

    /**
     * The lambda maps each orientation to its flag, so the helper always sees the current values
     * rather than a copy taken at construction.
     */
    private val helper by lazy {
        BarHelper(this, TAG) {
            when (it) {
                BarHelper.Orientation.Start -> shouldApplyWindowInsetPadding(paddingStartInsets)
                BarHelper.Orientation.Top -> shouldApplyWindowInsetPadding(paddingTopInsets)
                BarHelper.Orientation.End -> shouldApplyWindowInsetPadding(paddingEndInsets)
                BarHelper.Orientation.Bottom -> shouldApplyWindowInsetPadding(paddingBottomInsets)
            }
        }
    }

    /**
     * A null flag means neither XML nor code has set it, and shouldApplyWindowInsetPadding then
     * treats it as true.
     */
    protected var paddingTopInsets: Boolean? = null
    protected var paddingBottomInsets: Boolean? = null
    protected var paddingStartInsets: Boolean? = null
    protected var paddingEndInsets: Boolean? = null

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BarFrameLayout)
            // The hasValue guard leaves an absent attribute's flag null, so the unset default
            // still applies.
            if (array.hasValue(R.styleable.BarFrameLayout_bar_fitTop)) {
                paddingTopInsets = array.getBoolean(R.styleable.BarFrameLayout_bar_fitTop, true)
            }
            if (array.hasValue(R.styleable.BarFrameLayout_bar_fitBottom)) {
                paddingBottomInsets =
                    array.getBoolean(R.styleable.BarFrameLayout_bar_fitBottom, true)
            }
            if (array.hasValue(R.styleable.BarFrameLayout_bar_fitStart)) {
                paddingStartInsets = array.getBoolean(R.styleable.BarFrameLayout_bar_fitStart, true)
            }
            if (array.hasValue(R.styleable.BarFrameLayout_bar_fitEnd)) {
                paddingEndInsets = array.getBoolean(R.styleable.BarFrameLayout_bar_fitEnd, true)
            }
            if (array.hasValue(R.styleable.BarFrameLayout_bar_safeCutOutPadding)) {
                helper.setSafeCutOutPadding(
                    array.getBoolean(
                        R.styleable.BarFrameLayout_bar_safeCutOutPadding, true
                    )
                )
            }
            if (array.hasValue(R.styleable.BarFrameLayout_bar_debug)) {
                helper.setDebug(
                    array.getBoolean(
                        R.styleable.BarFrameLayout_bar_debug, false
                    )
                )
            }
            // The typed array is recycled before attach, once every attribute has been read.
            array.recycle()
        }
        // attach runs only after the XML flags and options are stored, so the first inset pass
        // sees them.
        helper.attach()
    }

    /**
     * 是否启用支持刘海屏填充处理。
     */
    fun safeCutOutPadding(enable: Boolean) {
        helper.setSafeCutOutPadding(enable)
    }

    /**
     * 是否启动平滑过渡。
     */
    fun smoothPadding(enable: Boolean) {
        helper.setSmoothPadding(enable)
    }

    /**
     * 是否启用调试日志
     */
    fun enableDebugLogger(enable: Boolean) {
        helper.setDebug(enable)
    }

    /**
     * 更新四个方向是否应用系统栏内边距，并重新请求分发 WindowInsets
     */
    fun updateSystemPaddingInsets(
        start: Boolean, top: Boolean, end: Boolean, bottom: Boolean
    ) {
        this.paddingTopInsets = top
        this.paddingBottomInsets = bottom
        this.paddingStartInsets = start
        this.paddingEndInsets = end
        // New flags only take effect when insets are dispatched again, which this call requests.
        ViewCompat.requestApplyInsets(this)
    }

    // 未设置时默认应用内边距
    private fun shouldApplyWindowInsetPadding(paddingInsetFlag: Boolean?): Boolean {
        // For example, null returns true, while false returns false.
        return paddingInsetFlag ?: return true
    }

    private val onLayoutRectChangeListener = mutableListOf<OnLayoutRectChangeListener>()

    fun addOnLayoutRectChangeListener(listener: OnLayoutRectChangeListener) {
        // The contains check means a listener registered twice is called only once per layout.
        if (!onLayoutRectChangeListener.contains(listener)) {
            onLayoutRectChangeListener.add(listener)
        }
    }

    fun removeOnLayoutRectChangeListener(listener: OnLayoutRectChangeListener) {
        if (onLayoutRectChangeListener.contains(listener)) {
            onLayoutRectChangeListener.remove(listener)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Listeners run after the children are laid out, in the order they were added, and get the
        // same arguments as onLayout.
        onLayoutRectChangeListener.forEach {
            it.onLayoutChange(changed, left, top, right, bottom)
        }
    }


}
