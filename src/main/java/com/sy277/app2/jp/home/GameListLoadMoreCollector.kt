/*
 * Watches a stream of visible positions and asks the view model for the next page near the list
 * end.
 */
package com.sy277.app2.jp.home

import kotlinx.coroutines.flow.FlowCollector

// 可见位置接近列表末尾时触发加载更多
internal class GameListLoadMoreCollector(
    private val vm: FindGameCenterVM,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        value?.let {
            // With 20 games, index 17 or later qualifies, unless paging has ended or a load is
            // already running.
            if (it >= vm.gameList.size - 3 && vm.hasMore &&
                !vm.isRefreshing && !vm.isLoadingMore
            ) vm.loadMore()
        }
    }
}
