package com.sy277.app2.jp.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app1.model.main.recommend.RecommendTypeGame
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.cMain
import com.sy277.jp.ext.click
import com.sy277.jp.white
import kotlinx.coroutines.launch

// Recommended games of one type: a title, a swipeable pager of two-row game grids
// (three games per row), and a switch control when there is more than one page.
@Composable
private fun TypeGameSection(game: RecommendTypeGame) {
    val pages = remember(game.list) { game.list.toTypePages() }
    // With no pages the whole section, divider and title included, is left out.
    if (pages.isEmpty()) return

    val pagerState = rememberPagerState(pageCount = { pages.size.coerceAtLeast(1) })
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
    ) {
        Divider(6)
        SectionTitle(
            game.title,
            48,
            game.param?.genre_id?.takeIf { it > 0 }?.let {
                { jumpGenre(game.param?.genre_id ?: 0) }
            }
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp)
        ) { page ->
            val pageGames = pages.getOrNull(page) ?: return@HorizontalPager
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 18.dp)
            ) {
                // Only the first six games of a page (2 rows × 3) are ever shown; extra entries in
                // a page are not drawn.
                repeat(2) { row ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                    ) {
                        repeat(3) { column ->
                            val index = row * 3 + column
                            // A short page fills empty slots with fixed-width spacers so the
                            // remaining cells keep their column positions.
                            if (index < pageGames.size) {
                                TypeGameCell(vo = pageGames[index])
                            } else {
                                Spacer(modifier = Modifier.width(87.dp))
                            }
                            if (column < 2) {
                                // Weighted gaps only between the three columns, so the outer cells
                                // sit against the 18dp padding and the two gaps are equal.
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
        // The switch row appears only when there is more than one page to cycle through.
        if (pages.size > 1) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .click {
                        scope.launch {
                            // Wraps past the last page, e.g. with 3 pages, page 2 goes to (2 + 1)
                            // % 3 = 0. scrollToPage jumps without animation.
                            val nextPage = (pagerState.currentPage + 1) % pages.size
                            pagerState.scrollToPage(nextPage)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = com.sy277.app.R.mipmap.recommend_change),
                    contentDescription = null,
                    modifier = Modifier.height(14.dp),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.width(5.dp))
                TW(I18nHelper.getStr(com.sy277.app.R.string.huanyihuan), 12f, cMain)
            }
        }
        Spacer(modifier = Modifier.height(13.dp))
    }
}
