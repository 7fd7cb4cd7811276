package com.sy277.app2.jp.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.model.main.recommend.RMFLVo
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
private fun GenreSection(vo: RMFLVo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the title jumps with genre id 0 rather than an item's own id.
        SectionTitle(vo.title, 32) { jumpGenre(0) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(125.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(11.5.dp))
            // If genreItems is empty, only the leading 11.5dp spacer is drawn.
            genreItems.forEachIndexed { index, item ->
                val (resId, genreId) = item
                val modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .click { jumpGenre(genreId) }
                // FillHeight with wrapContentWidth scales each image to the row's 125dp height,
                // and its width follows the drawable's aspect ratio.
                Image(
                    painter = painterResource(resId),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = ContentScale.FillHeight
                )
                // The last item is followed by 11.5dp, matching the leading spacer, so the strip
                // has equal outer margins. Gaps between items are 9dp.
                Spacer(Modifier.width(if (index == genreItems.lastIndex) 11.5.dp else 9.dp))
            }
        }
        Spacer(Modifier.height(30.dp))
    }
}

// Opens the "fenlei" header tab (first tab if missing) on the first bottom tab and caches the genre to show.
fun jumpGenre(id: Int) {
    val menu = InitDataHelper.menuFlow.value
    var tabIndex = 0
    // A null menu also falls back to header tab 0.
    if (menu != null) {
        val idx = menu.indexOfFirst { it.typeName == "fenlei" }
        if (idx >= 0) tabIndex = idx
    }
    MainActivity.cacheGenreJump(id)
    MainActivity.setHeaderTabIndex(tabIndex)
    MainActivity.setBottomTabIndex(0)
}
