/*
 * Renders the cloud-game tab as a pull-to-refresh lazy list backed by CloudGameVM, which holds the
 * items, paging flags and refresh state. When this tab's idx matches MainActivity.headerTabIndex,
 * the screen loads the first page if the list is still empty and reloads play history. Scrolling
 * near the end asks the view model for more pages. Each entry is drawn by its runtime type, and
 * CloudHistoryRow shows history as a horizontal strip of cards that open a game's detail page.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.Banner
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.CF8F9FB
import com.sy277.jp.compose.XLoadMoreFooter
import com.sy277.jp.compose.XPullToRefreshBox
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v30.cloud.model.CloudTitleVo
import ui.fragment.SupportFragment

@Composable
fun CloudGameScreen(idx: Int) {
    val selectedIndex = MainActivity.headerTabIndex
    val ctx = LocalContext.current
    val application = ctx.applicationContext as Application
    val activity = LocalActivity.current
    // The fixed key "cloud" with an AndroidViewModelFactory means every call under the same
    // ViewModelStoreOwner gets the same CloudGameVM instance.
    val vm = viewModel<CloudGameVM>(
        key = "cloud",
        factory = ViewModelProvider.AndroidViewModelFactory(application),
    )

    // This restarts whenever the header tab index read at composition changes. History reloads on
    // every visit to this tab, but the first page loads only while the list is empty, so switching
    // back keeps already loaded pages.
    LaunchedEffect(selectedIndex) {
        if (idx == selectedIndex) {
            if (vm.items.isEmpty()) vm.load()
            vm.loadHistory()
        }
    }

    val listState = rememberLazyListState()
    // Load the next page once the last visible item is within 3 of the end
    LaunchedEffect(listState, vm.items) {
        // This emits only when the last visible index changes. Example: with 20 items, reaching
        // index 17 (20 - 3) triggers loadMore. The hasMore, isRefreshing and isLoadingMore checks
        // stop a second request while one is running or after the last page.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { idx ->
                if (idx != null && idx >= vm.items.size - 3 && vm.hasMore && !vm.isRefreshing && !vm.isLoadingMore) {
                    vm.loadMore()
                }
            }
    }

    XPullToRefreshBox(
        isRefreshing = vm.isRefreshing,
        onRefresh = { vm.load() },
        refreshKey = "jp_cloud_game",
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(CF8F9FB),
            state = listState,
        ) {
            items(vm.items.size) { index ->
                when (val item = vm.items[index]) {
                    is BannerListVo -> {
                        // The click callback uses getOrNull, so a position outside item.data does
                        // nothing, and the banner only jumps when an activity is available.
                        Banner(
                            data = item.data as MutableList<BannerVo>,
                            onImagePath = { item.data[it].pic },
                            onBannerItemClick = { pos -> item.data.getOrNull(pos)?.also { if (activity != null) it.jump(activity) } }
                        )
                    }
                    is CloudTitleVo -> {
                        SectionTitle(item.title)
                    }
                    is CloudGameHistoryVo -> {
                        CloudHistoryRow(item)
                    }
                    is BottomVo -> {
                        // A BottomVo adds only 30dp of blank space at the end of the content.
                        Spacer(modifier = Modifier.height(30.dp))
                    }
                    else -> {
                        // Any item type not matched above is drawn as a recommendation, so new
                        // item types fall through to this branch.
                        RecommendItem(item)
                    }
                }
            }
            // The load-more footer appears only once there is content, so an empty or failed first
            // load shows no footer.
            if (vm.items.isNotEmpty()) {
                item {
                    XLoadMoreFooter(
                        isLoadingMore = vm.isLoadingMore,
                        hasMore = vm.hasMore,
                    )
                }
            }
        }
    }
}

@Composable
fun CloudHistoryRow(vo: CloudGameHistoryVo) {
    // A null or empty history list draws nothing, including no "recently played" title, so the row
    // takes no space.
    val list = vo.list ?: return
    if (list.isEmpty()) return
    val activity = LocalActivity.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
    ) {
        SectionTitle(I18nHelper.getStr(R.string.hc_recently_played))
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 11.5.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each card is 72dp wide around a 60dp icon, and cards are spaced 10dp apart inside
            // the 11.5dp side padding.
            items(list.size) { index ->
                val item = list[index]
                Column(
                    modifier = Modifier
                        .width(72.dp)
                        .click {
                            // The click does nothing when there is no hosting activity. Otherwise
                            // it opens GameDetailFragment for this game's id and type inside
                            // FragmentHolderActivity.
                            activity?.also {
                                FragmentHolderActivity.startFragmentInActivity(
                                    it,
                                    GameDetailFragment.newInstance(item.gameId, item.gameType) as SupportFragment,
                                )
                            }
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    NetImage(
                        url = item.icon,
                        modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(12.dp)),
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The name and genre are each cut to one line with an ellipsis so every card
                    // keeps the same height.
                    Text(
                        text = item.name,
                        fontSize = 11.5.sp,
                        color = C3,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = item.genre,
                        fontSize = 10.sp,
                        color = C6,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // This adds 8dp of space below the strip, separating it from the next list entry.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
