package com.sy277.app2.jp.home

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app2.jp.compounent.Banner
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.TW
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cMain
import com.sy277.jp.rCS2
import com.sy277.jp.white
import com.sy277.jp.ext.click

// Home-screen composables: the banner row and the section title with its optional "more" link.

@Composable
private fun BannerRow(list: List<BannerVo>) {
    // An empty list draws nothing, so Banner and the unchecked index lookup below never see zero
    // items.
    if (list.isEmpty()) return
    val activity = LocalActivity.current
    // Remembered per list, so Banner gets the same lambda across recompositions until the list
    // changes. A null pic becomes an empty URL.
    val coverForBanner = remember(list) { { index: Int -> list[index].pic.orEmpty() } }
    // Keyed on both activity and list. getOrNull makes an out-of-range index a no-op, and a null
    // activity (no hosting Activity) skips the jump.
    val jumpForBanner = remember(activity, list) {
        { index: Int ->
            val item = list.getOrNull(index)
            if (item != null && activity != null) {
                item.jump(activity)
            }
        }
    }
    Banner(
        items = list,
        coverUrl = coverForBanner,
        onItemClickActivity = jumpForBanner
    )
}

@Composable
private fun SectionTitle(
    title: String,
    h: Int,
    more: (() -> Unit)? = null
) {
    // h is in dp, for example 44 gives a 44.dp-high row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(h.dp)
            .background(white),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(11.5.dp))
        Box(
            modifier = Modifier
                .width(8.dp)
                .height(19.dp)
                .background(
                    color = cMain,
                    shape = rCS2
                )
        )
        Spacer(modifier = Modifier.width(7.5.dp))
        TB(
            text = title,
            sp = 15.5f,
            color = c3
        )
        if (more != null) {
            // The weighted spacer takes all leftover width, pushing the "more" link to the end
            // edge. Without a more callback, the title row has no trailing content.
            Spacer(modifier = Modifier.weight(1f))
            val moreClick = remember(more) { { more() } }
            Row(
                modifier = Modifier
                    .click(moreClick)
                    .padding(horizontal = 10.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TW(
                    text = I18nHelper.getStr(R.string.gengduo),
                    sp = 12f,
                    color = c6
                )
                Spacer(modifier = Modifier.width(5.dp))
                Image(
                    painter = painterResource(id = R.mipmap.xy_right2),
                    contentDescription = null,
                    modifier = Modifier.size(10.dp, 13.dp)
                )
            }
            Spacer(modifier = Modifier.width(1.5.dp))
        }
    }
}
