/*
 * Builds a title bar, a row of three tabs and a horizontal pager under them. The tab list and the
 * pager share one pager state: the page count is the number of tabs, and a tab is drawn as
 * selected when it matches the pager's current page. A swipe therefore moves the highlight, and a
 * tap moves the pager. The content of each page comes from a single composable lambda that the
 * pager calls with the page index.
 */
package com.sy277.v26.compose

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C6
import com.sy277.jp.CMain
import com.sy277.jp.component.TitleBar
import com.sy277.jp.ext.click
import com.sy277.jp.white
import kotlinx.coroutines.launch

/**
 * The new-game centre: reservations, first launches and this week's launches, one tab each.
 */
@Composable
fun NewGamePage() {
    val activity = LocalActivity.current
    // The tab order is the page order: index 0 is the first page of the pager.
    val tabs = listOf(R.string.xinyouyuyue, R.string.xinyoushoufa, R.string.hc_week_new_game)
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(white)) {
        // Back finishes the hosting activity; with no activity the safe call does nothing.
        TitleBar(I18nHelper.getStr(R.string.xinyoushoufa)) { activity?.finish() }
        Row(Modifier.fillMaxWidth().height(44.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            tabs.forEachIndexed { i, res ->
                val selected = pagerState.currentPage == i
                Column(
                    Modifier.click { scope.launch { pagerState.scrollToPage(i) } }.padding(top = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    T(I18nHelper.getStr(res), 15f, if (selected) C2 else C6, bold = selected)
                    Box(
                        Modifier.padding(top = 4.dp).width(20.dp).height(4.dp)
                            .background(if (selected) CMain else white, CircleShape)
                    )
                }
            }
        }
        HorizontalPager(pagerState, Modifier.fillMaxSize(), pageContent = ComposableSingletonsNewGamePageKt.pageContent)
    }
}
