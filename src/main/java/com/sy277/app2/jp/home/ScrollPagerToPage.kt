/*
 * Jumps a pager straight to the given page without animation.
 */
package com.sy277.app2.jp.home

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}
