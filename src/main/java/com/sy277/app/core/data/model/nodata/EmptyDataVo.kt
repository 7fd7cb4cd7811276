package com.sy277.app.core.data.model.nodata

/**
 * A list row shown in place of an empty list: an icon, an optional word under it, and a layout
 * mode (1 fills the list's height, 2 wraps its content below a top padding).
 */
class EmptyDataVo @JvmOverloads constructor(val emptyResourceId: Int = 0) {
    val emptyWord: String? = null
    val resEmptyWordColor: Int = 0
    val onLayoutListener: OnLayoutListener? = null
    var layoutWidth: Int = 1
        private set
    private var top = 0

    fun setLayout(layout: Int): EmptyDataVo {
        layoutWidth = layout
        return this
    }

    fun getPaddingTop(): Int = top

    fun setPaddingTop(paddingTop: Int): EmptyDataVo {
        top = paddingTop
        return this
    }

    fun interface OnLayoutListener {
        fun onLayout(holder: Any)
    }
}
