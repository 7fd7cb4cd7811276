/*
 * Renders one home tab as a lazy column with an optional banner, one row per game, and a footer
 * once games exist. A JPGameListVM keyed by extendId holds the data. Loading starts only when
 * MainActivity.headerTabIndex equals idx, and the column recomposes when the view model's state
 * lists are replaced.
 */
package com.sy277.app2.jp.home

import android.app.Application

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.core.view.main.MainActivity
import com.sy277.app2.jp.compounent.Banner
import com.sy277.jp.CF8F9FB
import com.sy277.jp.compose.XLoadMoreFooter
import com.sy277.jp.component.GameItem

/**
 * 游戏列表页：轮播图 + 游戏列表
 *
 * - extendId: 页签的extend_id
 * - sliderId: 页签的slider_id
 * - idx: 页签序号，与当前顶部页签一致时才加载数据
 */
@Composable
fun JPGameListScreen(
    extendId: Int,
    sliderId: String,
    idx: Int,
) {

    val headerTab = MainActivity.headerTabIndex

    val application = LocalContext.current.applicationContext as android.app.Application
    val activity = LocalActivity.current

    // The key gives each extendId its own instance; for example, extendId 5 uses "jpGameList_5",
    // so tabs with different extend ids keep separate lists.
    val viewModel: JPGameListVM = viewModel(
        key = "jpGameList_${extendId}",
        factory = ViewModelProvider.AndroidViewModelFactory(application),
    )

    // Re-runs whenever any of the four keys changes, so switching the header tab to this page's
    // idx triggers the load; the view model ignores repeated calls.
    LaunchedEffect(headerTab, extendId, sliderId, idx) {
        if (headerTab == idx) {
            viewModel.load(extendId, sliderId)
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(CF8F9FB),
        state = rememberLazyListState(),
    ) {

        //轮播图
        if (viewModel.sliderList.isNotEmpty()) {
            item(key = "banner") {
                Banner(
                    data = viewModel.sliderList,
                    onImagePath = { idx ->
                        viewModel.sliderList[idx].pic ?: ""
                    },
                    onBannerItemClick = { idx ->
                        viewModel.sliderList.getOrNull(idx).apply {
                            // Here idx is the banner position and shadows the screen parameter;
                            // getOrNull yields null for an out-of-range position, and the click is
                            // dropped, as it is when no activity is available.
                            if (this != null && activity != null) {
                                jump(activity)
                            }
                        }
                    }
                )
            }
        }

        //游戏列表项
        items(
            count = viewModel.gameList.size,
        ) { index ->
            GameItem(
                vo = viewModel.gameList[index],
                modifier = Modifier
                    .fillMaxWidth(),
            )
        }

        // 列表不为空时显示底部
        if (viewModel.gameList.isNotEmpty()) {
            item {
                // Both flags are fixed, so the footer always shows its no-more state.
                XLoadMoreFooter(isLoadingMore = false, hasMore = false)
            }
        }

    }
}
