/*
 * Animates a pager forward by one page, reading the current page when called.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.pager.PagerState

// Wraps around at both ends of the looping banner.
suspend fun scrollBannerToNextPage(state: PagerState, count: Int) {
        // With count 5, page 0 goes to 5, page 6 goes to 1, and page 3 goes to 4.
        when (state.currentPage) {
            0 -> {
                state.animateScrollToPage(count)
            }

            count + 1 -> {
                state.animateScrollToPage(1)
            }

            else -> {
                state.animateScrollToPage(state.currentPage + 1)
            }
        }
    }
