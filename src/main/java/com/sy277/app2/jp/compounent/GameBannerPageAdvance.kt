/*
 * Animates a looping pager one page on; with actualCount 3, page 0 goes to 3, page 4 to 1 and page
 * 2 to 3.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.pager.PagerState

suspend fun advanceGameBannerPage(pageState: PagerState, actualCount: Int) {
    val nextPage = when {
        pageState.currentPage == 0 -> actualCount
        pageState.currentPage == actualCount + 1 -> 1
        else -> pageState.currentPage + 1
    }
    pageState.animateScrollToPage(nextPage)
}
