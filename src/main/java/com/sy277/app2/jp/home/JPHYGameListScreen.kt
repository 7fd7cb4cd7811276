/*
 * Shows a pull-to-refresh list of game rows held in a shared view model, loading the first page
 * when this screen's tab is active and the list is empty, and loading more when the user scrolls
 * near the end. Each row is drawn according to its type: a banner, an H5 section, a thin divider,
 * a bottom gap, or a recommended game. The H5 section shows up to two horizontal card rows, for
 * recommended and played games.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.core.data.model.game.TitleVo
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app2.jp.compounent.Banner
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CF8F9FB
import com.sy277.jp.compose.XLoadMoreFooter
import com.sy277.jp.compose.XPullToRefreshBox
import com.sy277.jp.white
import com.sy277.v26.holder.H5DataVo

@Composable
fun JPHYGameListScreen(idx: Int) {
    val activeIdx = MainActivity.headerTabIndex
    val app    = LocalContext.current.applicationContext as Application
    val act    = LocalActivity.current
    // The fixed key "jphy" makes every call in the same ViewModelStoreOwner share one view model,
    // whatever idx is passed.
    val vm: JPHYGameListVM = viewModel(key = "jphy", factory = ViewModelProvider.AndroidViewModelFactory(app))

    // Restarts whenever activeIdx changes, and loads only for the matching tab with no items, so
    // returning to a filled tab does not reload it.
    LaunchedEffect(activeIdx) { if (idx == activeIdx && vm.items.isEmpty()) vm.load() }

    val ls = rememberLazyListState()
    // 可见的最后一项接近列表末尾时加载更多
    LaunchedEffect(ls, vm.items) {
        // With 20 items, loadMore fires once the last visible index reaches 17, and the refresh
        // and loading flags stop overlapping requests; the effect is keyed on vm.items, so the
        // collector restarts when the list changes.
        snapshotFlow { ls.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last -> if (last != null && last >= vm.items.size - 3 && vm.hasMore && !vm.isRefreshing && !vm.isLoadingMore) vm.loadMore() }
    }

    // Pull-to-refresh calls the same load as the first page.
    XPullToRefreshBox(isRefreshing = vm.isRefreshing, onRefresh = { vm.load() }, refreshKey = "jp_hy_game_list") {
        LazyColumn(Modifier.fillMaxSize().background(CF8F9FB), ls) {
            items(vm.items.size) { i ->
                when (val item = vm.items[i]) {
                    is BannerListVo -> Banner(item.data as MutableList<BannerVo>, { item.data[it].pic }, onBannerItemClick = { item.data.getOrNull(it)?.let { b -> act?.let { b.jump(it) } } })
                    is H5DataVo     -> H5Section(item)
                    is TitleVo      -> Spacer(Modifier.fillMaxWidth().height(0.5f.dp).background(CF8F9FB))
                    is BottomVo     -> Spacer(Modifier.height(30.dp))
                    else            -> RecommendItem(item)
                }
            }
            // The footer sits after the last row and is left out for an empty list.
            if (vm.items.isNotEmpty()) item { XLoadMoreFooter(vm.isLoadingMore, vm.hasMore) }
        }
    }
}
// ─── H5 推荐与玩过区块 ───
@Composable
private fun H5Section(vo: H5DataVo) {
    Column(Modifier.fillMaxWidth().background(CF8F9FB)) {

        // The row and its title are left out when the list is empty; elements are cast to
        // GameInfoVo.
        if (vo.recommendList.isNotEmpty()) {
            SectionTitle(I18nHelper.getStr(R.string.hc_h5_recommend))
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.fillMaxWidth().background(white).padding(horizontal = 11.5f.dp)
            ) {
                items(vo.recommendList.size) { GameCardSmall(vo.recommendList[it] as GameInfoVo) }
            }
        }

        // Same layout as the recommended row, fed from playedList.
        if (vo.playedList.isNotEmpty()) {
            SectionTitle(I18nHelper.getStr(R.string.hc_h5_played))
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.fillMaxWidth().background(white).padding(horizontal = 11.5f.dp)
            ) {
                items(vo.playedList.size) { GameCardSmall(vo.playedList[it] as GameInfoVo) }
            }
        }

        // An 8dp gap closes the section even when both rows are hidden.
        Spacer(Modifier.height(8.dp))
    }
}
