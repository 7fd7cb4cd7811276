/*
 * Animates a pager one page forward, wrapping back to the first page after the last.
 */
package com.sy277.app2.jp.home

import androidx.compose.foundation.pager.PagerState

import com.sy277.app.core.data.model.game.GameInfoVo

internal suspend fun animatePagerToNextPage(
    pagerState: PagerState,
    pages: List<List<GameInfoVo>>,
) {
    // With 3 pages, page 2 wraps to page 0.
    val next = (pagerState.currentPage + 1) % pages.size
    pagerState.animateScrollToPage(next)
}
