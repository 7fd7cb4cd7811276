/*
 * Shows a ranking list of games in a lazy column, with an optional pinned title bar, and asks
 * RankVM to load the data when the matching header tab is active. PaiHangBangScreen reads the list
 * held by the view model and passes each entry, with its zero-based position, to PHBItem. PHBItem
 * draws a card, puts a badge on the first three positions and opens the game's detail page on tap.
 * Loading starts from the LaunchedEffect, not from the list itself.
 */
package com.sy277.app2.jp.home.rank

import android.annotation.SuppressLint
import android.app.Activity

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.CF8F9FB
import com.sy277.jp.RCS10
import com.sy277.jp.white
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click

import ui.fragment.SupportFragment

/**
 *排行榜
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun PaiHangBangScreen(isNeedTitle: Boolean, idx: Int) {
    //状态管理
    val headerTabIndex = MainActivity.headerTabIndex
    // viewModel returns the RankVM scoped to the current ViewModelStoreOwner, so the same instance
    // and its list survive recomposition.
    val mViewModel = viewModel<RankVM>()

    // remember keeps the reference taken at first composition, so if mViewModel.list were later
    // pointed at a new object, this screen would still read the old one.
    val list = remember { mViewModel.list }

    val state = rememberLazyListState()

    val context = LocalContext.current

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(CF8F9FB),
        state = state
    ) {
        // Only when isNeedTitle is true does the list get a pinned header; otherwise the first row
        // is the first game.
        if (isNeedTitle) {
            stickyHeader {
                Box(
                    modifier = Modifier
                        .background(white)
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .height(48.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    //后退按钮
                    Image(
                        painter = painterResource(id = R.mipmap.back_black),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(48.dp)
                            .click {
                                // The back button finishes the screen only when the composition's
                                // context is an Activity; in any other context the tap does
                                // nothing.
                                if (context is Activity) {
                                    context.finish()
                                }
                            }
                            .padding(15.dp)
                    )
                    TB(I18nHelper.getStr(R.string.hc_leaderboard), 16f, C2, Modifier.align(Alignment.Center))
                }
            }
        }
        // Keys are based on position: the game at index 0 gets key 1 and the game at index 4 gets
        // key 5, so a key follows the row's position rather than the game in it.
        items(list.size, key = {
            it + 1
        }, contentType = {
            "phb"
        }) {
            // The zero-based position is passed so that PHBItem can badge the top three rows.
            PHBItem(it, list[it])
        }
        // This is a trailing item placed after the last game row.
        item(content = ComposableSingletonsPaiHangBangScreenKt.bottomSpacerItem)

    }
    // The effect restarts whenever headerTabIndex differs from its value in the previous
    // composition. With idx 2, data loads only while headerTabIndex is 2. With idx -1, it loads on
    // first composition whatever the tab is.
    LaunchedEffect(headerTabIndex) {
        if (headerTabIndex == idx || idx == -1) {
            mViewModel.initData()
        }
    }

}

/**
 *排行榜单个游戏item
 *
 * @param index 排名
 * @param vo 数据
 */
@Composable
fun PHBItem(index: Int, vo: GameInfoVo) {
    val context = LocalContext.current
    // Indexes 0, 1 and 2 map to the three rank images. Any other index yields 0, which marks "no
    // badge"; for example, the fourth game (index 3) gets none.
    val ico = when (index) {
        0 -> R.mipmap.phb1
        1 -> R.mipmap.phb2
        2 -> R.mipmap.phb3
        else -> 0
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 11.5.dp)
            .height(100.dp)
            .background(white, RCS10)
            .click {
                // Tapping the card opens the game's detail fragment inside FragmentHolderActivity,
                // using the game's id and type.
                FragmentHolderActivity.startFragmentInActivity(
                    context,
                    GameDetailFragment.newInstance(vo.gameid, vo.game_type, false) as SupportFragment
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        if (ico != 0)
            Image(
                painter = painterResource(id = ico),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(25.dp),
                contentScale = ContentScale.FillWidth
            )
        // Box draws its children in order, so GameItem is drawn after the badge and sits above it
        // wherever the two overlap.
        GameItem(
            vo = vo,
            modifier = Modifier
                .padding(top = 10.dp, start = 13.5.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxSize()
        )
    }
}
