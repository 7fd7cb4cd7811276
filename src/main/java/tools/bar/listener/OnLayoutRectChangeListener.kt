package tools.bar.listener

/** Told the bounds of a view after each layout. */
fun interface OnLayoutRectChangeListener {
    fun onLayoutChange(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
}
