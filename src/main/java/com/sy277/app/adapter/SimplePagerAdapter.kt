/*
 * Hands a ViewPager the same view objects on every request: a page's view is attached when asked
 * for and detached when dropped, so each view also serves as its page's key.
 */
package com.sy277.app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages that are ready-made views, one title each.
 */
class SimplePagerAdapter(private val views: List<View>, private val titles: Array<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }
}
