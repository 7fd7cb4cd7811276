/*
 * Builds one TextView per entry of a fixed string list and adds them in a horizontal row. The
 * first tab is selected at start. A tap recolours the tabs and then passes its index to cb, if one
 * is set. Selection is only the text colour.
 */
package com.sy277.v26.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

/**
 * The two tabs over a game's media: video (index 0) and screenshots (index 1).
 */
class DetailResTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnTabListener {
        fun onTabClick(index: Int)
    }

    var cb: OnTabListener? = null

    /**
     * The position in this list is the index passed to select and onTabClick.
     */
    private val tabs = listOf(R.string.detail_res_video, R.string.detail_res_picture).mapIndexed { index, res ->
        TextView(context).apply {
            text = I18nHelper.getStr(res)
            textSize = 14f
            gravity = Gravity.CENTER
            // 8 dp in pixels. At density 3 that is 24 px above and below and 48 px on each side.
            val p = (8 * resources.displayMetrics.density).toInt()
            setPadding(p * 2, p, p * 2, p)
            setOnClickListener {
                // The colours change before the listener runs, and they change even when cb is
                // null.
                select(index)
                cb?.onTabClick(index)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        tabs.forEach { addView(it) }
        // The starting selection only colours the tabs; cb is not told about it.
        select(0)
    }

    private fun select(index: Int) {
        tabs.forEachIndexed { i, tv ->
            tv.setTextColor(Color.parseColor(if (i == index) "#288DFF" else "#666666"))
        }
    }
}
