package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.cMain
import com.sy277.jp.ext.click
import com.sy277.jp.white
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.fragment.SupportFragment

private fun typeGameSectionLaunch(scope: CoroutineScope, state: PagerState, list: List<GameInfoVo>) {
    scope.launch(block = TypeGameSectionPageJob(state, list))
}

// Pages of six; the last page always holds the final six items, so it may overlap the one before.
private fun List<GameInfoVo>.toTypePages(): List<List<GameInfoVo>> {
    val size = this.size
    // An empty list yields no pages at all.
    if (size == 0) return emptyList()
    // Six or fewer items make a single page, which may be short.
    if (size <= 6) return listOf(this)
    // Page count rounds up: 14 items give 3 pages, holding items 0–5, 6–11 and 8–13.
    val pageCount = size / 6 + (if (size % 6 > 0) 1 else 0)
    return (0 until pageCount).map { i ->
        if (i == pageCount - 1) subList(size - 6, size) else subList(i * 6, i * 6 + 6)
    }
}

@Composable
private fun TypeGameCell(vo: GameInfoVo) {
    val activity = LocalActivity.current
    // Rebuilt only when the activity or item changes.
    val onClick = remember(activity, vo) {
        return@remember click@{
            // With no host activity the tap does nothing.
            if (activity == null) return@click
            FragmentHolderActivity.startFragmentInActivity(
                activity,
                GameDetailFragment.newInstance(vo.gameid, vo.game_type) as SupportFragment?
            )
        }
    }
    Column(
        modifier = Modifier
            .width(87.dp)
            .click(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 13.5dp top gap leaves room for the coupon badge, which is lifted 9.5dp above the
        // icon box.
        Spacer(modifier = Modifier.height(3.5.dp + 10.dp))
        Box(modifier = Modifier.size(87.dp)) {
            NetImage(
                url = vo.gameicon,
                modifier = Modifier
                    .size(77.dp)
                    .align(Alignment.Center),
                0,
                ContentScale.Crop
            )
            // Drawn after the icon so the rounded frame covers it; the 87dp frame leaves 5dp
            // around the 77dp icon.
            Image(
                painter = painterResource(id = R.mipmap.round_radius_hover),
                contentDescription = null,
                modifier = Modifier.size(87.dp),
                contentScale = ContentScale.FillBounds
            )
            // The badge shows only when has_coupon is exactly 1.
            if (vo.has_coupon == 1) {
                // Pinned top-right and shifted up out of the box; the square bottom-left corner
                // points toward the icon.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(0.dp, (-9.5).dp)
                        .width(54.dp)
                        .height(18.dp)
                        .background(color = cMain, shape = RoundedCornerShape(24.dp, 24.dp, 24.dp, 0.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    TW(text = I18nHelper.getStr(R.string.zengdaijingquan), fontSize = 10f, color = white, textAlign = TextAlign.Center)
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        TW(text = vo.gamename_a, fontSize = 13f, color = c3)
    }
}
