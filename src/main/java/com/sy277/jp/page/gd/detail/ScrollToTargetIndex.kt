/*
 * Jumps a lazy list straight to an item index, without animation.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTargetIndex(listState: LazyListState, targetIndex: Int) {
    listState.scrollToItem(targetIndex)
}
