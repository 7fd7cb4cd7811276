package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.view.game.GameGuideListFragment
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app1.model.main.recommend.RecommendGuideVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.white

@Composable
private fun SectionTitle(title: String, marginTop: Int, onMore: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = marginTop.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            color = colorblack,
            fontSize = 18.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The weighted spacer pushes the "更多" link to the end edge, so a long title is ellipsized
        // rather than wrapped.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.clickable { onMore() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(whitegray("更多"), fontSize = 14.sp)
            Icon(
                painter = painterResource(id = jp.R.drawable.icon_home_bottom_chevron_right_svg),
                contentDescription = null,
                modifier = Modifier.height(16.dp),
                tint = white,
            )
        }
    }
}
@Composable
private fun GuideSection(vo: RecommendGuideVo) {
    // A null or empty list renders nothing at all, not even the section title.
    val list = vo.list ?: return
    if (list.isEmpty()) return
    val activity = LocalActivity.current

    // After the early returns the list is non-empty, so the count is always list.size and the
    // floor of one is never reached.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { list.size.coerceAtLeast(1) }
    )
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // Half the width left over after one page becomes end padding. On a 393dp screen that gives
    // (393 - 293) / 2 = 50dp. On screens narrower than 293dp it floors at 0.
    val pageWidthDp = 293
    // end padding lets the following page peek in beside the fixed-width page
    val peekDp = ((screenWidthDp - pageWidthDp) / 2f).coerceAtLeast(0f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
    ) {
        SectionTitle(I18nHelper.getStr(com.sy277.app.R.string.youxigonglue), 30) {
            // LocalActivity is null when the composition is not hosted in an activity, and then
            // tapping "更多" does nothing.
            if (activity!= null) {
                FragmentHolderActivity.startFragmentInActivity(activity,GameGuideListFragment())
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp),
            contentPadding = PaddingValues(start = 0.dp, end = peekDp.dp, top = 0.dp, bottom =0.dp),
            pageSize = PageSize.Fixed(pageWidthDp.dp)
        ) { page ->
            val item = list.getOrNull(page) ?: return@HorizontalPager
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                GuideCard(item)
            }
        }

    }
}
