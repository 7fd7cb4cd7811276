/*
 * Animates the looping banner pager one page forward. With 安全数量 = 3, page 0 goes to 3, page 4 goes
 * to 1, and page 2 goes to 3.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.pager.PagerState

internal suspend fun BannerAutoScroll(页面状态:PagerState,安全数量:Int){
    // 首尾为循环占位页，停在占位页时跳到对应的真实页
    页面状态.animateScrollToPage(
        when(页面状态.currentPage){
            0->安全数量
            安全数量+1->1
            else->页面状态.currentPage+1
        }
    )
}
