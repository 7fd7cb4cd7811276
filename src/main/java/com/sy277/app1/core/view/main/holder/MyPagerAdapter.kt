/*
 * Feeds a ViewPager with views that already exist. Pages reuse those views by position instead of
 * inflating new ones, and each page takes the given fraction of the pager's width.
 */
package com.sy277.app1.core.view.main.holder

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages made of ready views, each [pageWidth] of the pager wide; with [loop] the pages repeat
 * without end.
 */
class MyPagerAdapter(
    private val views: List<View>,
    private val pageWidth: Float,
    private val loop: Boolean
) : PagerAdapter() {

    /**
     * With loop on, the count is Int.MAX_VALUE so the pager keeps scrolling; an empty list gives 0
     * pages, so the modulo below never divides by zero.
     */
    override fun getCount(): Int = if (loop && views.isNotEmpty()) Int.MAX_VALUE else views.size

    override fun getPageWidth(position: Int): Float = pageWidth

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions wrap by modulo; e.g. with 3 views, position 7 shows views[1]. A view can have
        // only one parent, so it is detached from its old one before being added.
        val view = views[position % views.size]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
