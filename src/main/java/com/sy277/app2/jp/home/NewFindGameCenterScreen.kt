/*
 * Shows a game center: a row of type tabs above a horizontal pager, where only the page whose tab
 * key equals the view model's gameType shows a genre column beside a game list. Every other page
 * is a blank white box. All data lives in one FindGameCenterVM fetched under a fixed key, so the
 * tab row, genre column and game list share it. Three effects drive the view model: init runs when
 * the main header index equals idx, a pending genre jump is consumed and applied, and each new
 * current page calls selectGameType with its tab key. Tapping a type tab only scrolls the pager,
 * and that page-change effect then switches the type.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.app.core.data.model.classification.GameTabVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.wx.WxGameVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.AppModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.c8
import com.sy277.jp.cMain
import com.sy277.jp.CF8
import com.sy277.jp.RCS10
import com.sy277.jp.white
import com.sy277.jp.component.GameItemLeft
import com.sy277.jp.compose.XLoadMoreFooter
import com.sy277.jp.compose.XPullToRefreshBox
import com.sy277.jp.ext.click
import kotlinx.coroutines.launch

/**
 * 游戏中心:
 *   - 顶部类型标签 (精选 / 精品 / H5 / 微信小游戏[CN-only])
 *   - 每个标签一页: 左列分类列表, 右列游戏列表 (含 WxGameVo 异型 item)
 */
@Composable
fun NewFindGameCenterScreen(idx: Int) {
    // The init effect below is keyed on this value, so it restarts whenever a recomposition sees a
    // different header index.
    val headerTabIndex = MainActivity.headerTabIndex

    val app = LocalContext.current.applicationContext as Application
    // AndroidViewModelFactory needs an Application, which is why the application context is cast.
    // The fixed key returns the same instance on every recomposition under the same ViewModelStore
    // owner.
    val vm: FindGameCenterVM = viewModel(
        key = "findGameCenter",
        factory = ViewModelProvider.AndroidViewModelFactory(app)
    )

    // Built once and remembered, so the CN check runs only on first composition. Each pair holds a
    // key sent to selectGameType and a label resource. Off CN there are three tabs, so the pager
    // has three pages.
    val tabs = remember {
        buildList<Pair<String, Int>> {
            add("1" to R.string.jingcaifuli)
            add("2" to R.string.jingpingyouxi)
            add("3" to R.string.h5youxi)
            if (AppModel.isCN()) add("wx" to R.string.wechatyouxi)
        }
    }
    val scope = rememberCoroutineScope()
    // The pageCount lambda reads tabs.size, so it always matches the remembered tab list.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(pageCount = { tabs.size })

    // headerTabIndex 切到本页时触发 vm.init()
    LaunchedEffect(headerTabIndex) {
        // Only the screen whose idx equals the header index initialises. For example, with idx 2
        // and header index 2 init runs, and with header index 0 nothing happens.
        if (headerTabIndex == idx) {
            vm.init()
        }
    }

    // 消费待处理的分类跳转
    val jumpSeq = MainActivity.pendingGenreId
    // A negative value means there is no jump waiting. The view model receives the value returned
    // by consumeGenreJump, not jumpSeq, and gets nothing when that return is negative.
    LaunchedEffect(jumpSeq) {
        if (jumpSeq >= 0) {
            val appliedSeq = MainActivity.consumeGenreJump()
            if (appliedSeq >= 0) vm.applyPendingGenre(appliedSeq)
        }
    }

    // 跟随翻页切换 → 触发 selectGameType
    val currentPage = pagerState.currentPage
    // getOrNull keeps an out-of-range page from throwing. It does nothing in that case, so
    // gameType stays as it was.
    LaunchedEffect(currentPage) {
        tabs.getOrNull(pagerState.currentPage)?.first?.let { vm.selectGameType(it) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrolls without animation. The type switch happens through the currentPage effect above,
        // not in this callback.
        GameTypeTabs(
            tabs = tabs,
            selectedIndex = currentPage,
            onSelect = { idx ->
                scope.launch { pagerState.scrollToPage(idx) }
            }
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .background(CF8)
        ) { page ->
            val first = tabs.getOrNull(page)?.first
            // A page has content only once vm.gameType equals its key. During a swipe the
            // neighbouring page is white until selectGameType updates gameType.
            val isCurrentTab = first != null && first == vm.gameType
            if (isCurrentTab) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Genre rows report their list index, and selectGenre receives that index.
                    GenreList(
                        tabs = vm.gameTabs,
                        selectedIndex = vm.selectedGenreIndex,
                        onSelect = vm::selectGenre,
                        modifier = Modifier
                            .width(66.dp)
                            .fillMaxHeight()
                    )
                    GameList(
                        vm = vm,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    )
                }
            } else {
                // Placeholder for any page that is not the view model's current type. Its white
                // background differs from the pager's CF8.
                Box(modifier = Modifier.fillMaxSize().background(white))
            }
        }
    }
}

/**
 * Draws one pill per tab, each with weight 1 so all share the row width equally. The selected pill
 * uses the main colour and bold white text, and the rest use a grey fill and c6 text. A tap
 * reports the tab's index.
 */
@Composable
private fun GameTypeTabs(
    tabs: List<Pair<String, Int>>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit
) {
    // 各标签等宽平分一行
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        tabs.forEachIndexed { index, (_, labelRes) ->
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(28.dp)
                    .clip(CircleShape)
                    .background(if (selected) colorResource(R.color.main) else Color(0xFFEFEFEF))
                    .click(!selected) { onSelect(index) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = contextString(labelRes),
                    color = if (selected) white else c6,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

@Composable
private fun GenreList(
    tabs: List<GameTabVo>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // 选中: 左侧 4dp 主色指示条 + CF8 背景; 未选中: white 背景
    LazyColumn(modifier = modifier) {
        // Rows are matched by list position, so an out-of-range selectedIndex simply leaves no row
        // highlighted.
        items(tabs.size) { index ->
            val vo = tabs[index]
            val selected = index == selectedIndex
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(if (selected) CF8 else white)
                    .click(!selected) { onSelect(index) },
                contentAlignment = Alignment.Center
            ) {
                if (selected) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .width(4.dp)
                            .height(15.dp)
                            .background(
                                cMain,
                                RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 4.dp,
                                    bottomEnd = 4.dp,
                                    bottomStart = 0.dp
                                )
                            )
                    )
                }
                // A null genre_name is passed to the translation helper as an empty string.
                Text(
                    text = I18nHelper.getGameType(vo.genre_name ?: ""),
                    color = if (selected) c2 else c6,
                    fontSize = 13.5.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    lineHeight = 1.em,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Shows the current type's games in a pull-to-refresh list that asks for more items as the user
 * nears the end.
 */
@Composable
private fun GameList(vm: FindGameCenterVM, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // 滚动接近底部时加载更多
    LaunchedEffect(listState, vm.gameList) {
        // Emits the index of the last visible item whenever it changes. With 20 items, index 17
        // gives 17 >= 20 - 3, so loadMore is called. A list holding a single EmptyDataVo also
        // passes (0 >= -2), so loadMore runs in that case too. The effect restarts whenever
        // vm.gameList changes.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last ->
                if (last != null && last >= vm.gameList.size - 3) vm.loadMore()
            }
    }
    // Refresh state and action both come from the view model, so a pull calls vm.refresh.
    XPullToRefreshBox(
        isRefreshing = vm.isRefreshing,
        onRefresh = vm::refresh,
        modifier = modifier,
        refreshKey = "find_game_center",
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // Items of any other type take the else branch and render nothing.
            items(vm.gameList.size) { idx ->
                val vo = vm.gameList[idx]
                // 按类型分发: GameInfoVo / WxGameVo / EmptyDataVo
                when (vo) {
                    is GameInfoVo -> {
                        GameItemLeft(
                            vo = vo,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                                .padding(horizontal = 11.5.dp)
                                .background(white, RCS10)
                                .padding(5.dp)
                                .height(84.dp)
                        )
                    }
                    is WxGameVo -> WxGameItem(vo)
                    is EmptyDataVo -> EmptyState(vo)
                    else -> {}
                }
            }

            // 加载中 / 没有更多 底部栏
            if (vm.gameList.isNotEmpty() &&
                vm.gameList.first() !is EmptyDataVo
            ) {
                // The footer is added only when the list is non-empty and its first item is not
                // EmptyDataVo, so it never sits under the empty-state picture.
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
private fun WxGameItem(vo: WxGameVo) {
    // LocalActivity can be null, which is why the click handler checks it.
    val activity = LocalActivity.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .padding(horizontal = 11.5.dp)
            .background(white, RCS10)
            .click {
                // 在 BrowserActivity 内打开 link_url
                if (!vo.link_url.isNullOrEmpty() && activity != null) {
                    // Without an activity, the tap does nothing.
                    BrowserActivity.newInstance(activity, vo.link_url)
                }
            }
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses logo_square, then logo, then an empty string when both are null.
        AsyncImage(
            model = vo.logo_square ?: vo.logo ?: "",
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = vo.appname ?: "",
                color = c2,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = vo.brief_intro ?: "",
                color = c8,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Centres the empty picture given by the item's emptyResourceId, with a shared "no data" caption,
 * 40dp below the top of the list.
 */
@Composable
private fun EmptyState(vo: EmptyDataVo) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(vo.emptyResourceId),
                contentDescription = null,
                modifier = Modifier
                    .width(240.dp)
                    .wrapContentHeight()
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = I18nHelper.getStr(R.string.hc_no_data),
                color = c6,
                fontSize = 13.sp
            )
        }
    }
}

/**
 * Resolves tab labels through I18nHelper rather than stringResource.
 */
@Composable
private fun contextString(resId: Int): String = I18nHelper.getStr(resId)
