/*
 * Advances the page counter by one, then asks the view model to load more.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableIntState

private suspend fun loadMorePage(vm: SearchVM, page: MutableIntState) {
    page.intValue += 1
    vm.loadMore()
}
