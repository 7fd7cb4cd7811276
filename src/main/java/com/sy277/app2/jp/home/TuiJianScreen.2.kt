package com.sy277.app2.jp.home

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.CP0
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.app1.model.main.recommend.GamePicVo
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app1.model.main.recommend.RMFLVo
import com.sy277.app1.model.main.recommend.RecommendGuideVo
import com.sy277.app1.model.main.recommend.RecommendTitleVo
import com.sy277.app1.model.main.recommend.RecommendTypeGame
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.holder.SpaceBean
import java.util.ArrayList

private val CDivider = Color(0xFFF8F8F8)

/**
 * With a null activity the back button does nothing. Item types not listed in the when still take
 * a slot but draw nothing.
 */
fun LazyListScope.tuiJianContent(showHeader: Boolean, vm: TuiJianVM, activity: Activity?) {
    if (showHeader) {
        stickyHeader {
            // statusBarsPadding comes before height, so the bar is 48dp plus the status-bar inset,
            // and the white background fills the inset too. With a 24dp inset the header is 72dp
            // tall.
            Box(Modifier.background(white).statusBarsPadding().fillMaxWidth().height(48.dp), contentAlignment = Alignment.TopStart) {
                // back button closes the hosting activity
                val back: () -> Unit = remember(activity) { { activity?.finish() } }
                // The 15dp padding comes after the 48dp size, so the icon draws in the inner 18dp
                // (48 − 2×15).
                Image(painterResource(R.mipmap.back_black), null, click(Modifier.padding(start = 6.dp).size(48.dp), back).padding(15.dp))
                // Centered across the full width of the bar, not in the space beside the back
                // icon.
                TB(I18nHelper.getStr(R.string.tuijian), 16f, c2, Modifier.align(Alignment.Center))
            }
        }
    }
    // one row per item, chosen by the item's type
    items(vm.items.size) { i ->
        when (val it = vm.items[i]) {
            is BannerListVo -> BannerRow(it.data ?: ArrayList())
            is EnterVo -> EnterRow(it)
            is GameInfoVo -> GameItem(it, Modifier.background(white).fillMaxWidth().padding(bottom = 10.dp).padding(horizontal = 11.5.dp).height(84.dp))
            is GamePicVo -> GamePicBanner(it.vo)
            is RecommendTitleVo -> { Divider(6); SectionTitle(it.title, 38) }
            is SpaceBean -> Divider(10)
            is CP0 -> PicSection(it.data)
            is RecommendTypeGame -> TypeGameSection(it)
            is NewRecommendLimitDiscountVo -> LimitDiscountSection(it)
            is RecommendGuideVo -> GuideSection(it)
            is RMFLVo -> GenreSection(it)
        }
    }
}
/**
 * A full-width grey gap: 6dp above each section title and 10dp for a SpaceBean.
 */
@Composable private fun Divider(height: Int) { Box(Modifier.fillMaxWidth().height(height.dp).background(CDivider)) }
