package com.sy277.app2.jp.compounent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.ext.click

/** A click that draws no ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** One page of the game banner: the banner's picture (none while the page has no banner). */
@Composable
internal fun GameBannerItem(bannerVo: BannerVo?, modifier: Modifier) {
    NetImage(bannerVo?.pic, modifier, 10, ContentScale.FillBounds)
}

/** One page of a banner: the picture of item [index], [ratio] wide to high; a tap reports the index. */
@Composable
internal fun <T> BannerPage(
    data: List<T>,
    onImagePath: (Int) -> String,
    ratio: Float,
    contentScale: ContentScale,
    onBannerItemClick: ((Int) -> Unit)?,
    needShowGame: Boolean,
    index: Int,
) {
    NetImage(
        onImagePath(index),
        Modifier.fillMaxWidth().padding(horizontal = 11.5.dp).aspectRatio(ratio).click { onBannerItemClick?.invoke(index) },
        10,
        contentScale
    )
}

/** A game banner page inside its layout: across the top. */
internal object BannerItemInit : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.centerHorizontallyTo(scope.parent)
    }
}
