/*
 * Page transformer for a `ViewPager` that scales every page in the range -1 to 1 by the ratio of
 * the given width to the screen width. The current page and the page on its left are shifted left
 * by 16 dp, and the page on its right by 32 dp. Multiplying by density turns dp into pixels, and
 * pages beyond one step away are left unchanged.
 */
package com.sy277.app1.core.view.main.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils

class RecommendTransformer(w: Int) : ViewPager.PageTransformer {
    val pw = w
    val ww = ScreenUtils.getAppScreenWidth()
    /**
     * Example: a width of 540 on a 1080-pixel screen gives a scale of 0.5.
     */
    val scale = pw * 1.0f / ww
    val density = ScreenUtils.getScreenDensity()

    override fun transformPage(page: View, position: Float) {
        if (0f > position && position > -1) {
            page.translationX = -16 * density
            page.translationY = 0f
            page.scaleX = scale
            page.scaleY = scale
        }
        if (position == 0f) {
            page.scaleX = scale
            page.scaleY = scale
            page.translationX = -16 * density
        }
        if (position > 0f && 1 > position) {
            page.translationX = -32 * density
            page.translationY = 0f
            page.scaleX = scale
            page.scaleY = scale
        }
        if (1f == position) {
            page.scaleX = scale
            page.scaleY = scale
            page.translationX = -32 * density
        }
    }
}
