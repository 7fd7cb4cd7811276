/*
 * Base title bar that makes itself full width and 48 pt tall, sits at the bottom of a FrameLayout
 * parent, then has subclasses build their content in initView.
 */
package com.sy277.title

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils

abstract class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    internal val mContext: Context = context

    /**
     * This runs before subclass property initializers, so an initView override must not read those
     * properties.
     */
    init {
        initLayoutParams()
        initView()
    }

    private fun initLayoutParams() {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(48f)
        )
        params.gravity = Gravity.BOTTOM
        layoutParams = params
    }

    abstract fun initView()
}
