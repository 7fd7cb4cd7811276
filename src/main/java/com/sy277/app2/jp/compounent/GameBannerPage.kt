/*
 * Renders one page of a banner pager as a clipped, clickable image. The class is built once with
 * the shared banner list, the enclosing ConstraintLayoutScope, the click callback and the image
 * scaling mode, then invoked for each page. Each call maps the pager index to a banner, constrains
 * a container within the outer layout, and draws that banner's picture.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.RCS10
import com.sy277.jp.ext.click

/**
 * One page of the game banner pager: a clipped, clickable banner image.
 */
internal class GameBannerPage(
    private val actualCount: Int,
    private val data: List<BannerVo>,
    private val thisConstraintLayout: ConstraintLayoutScope,
    private val onBannerItemClick: (BannerVo) -> Unit,
    private val contentScale: ContentScale
) {

    @Composable
    operator fun invoke(pager: PagerScope, index: Int) {
        // The raw pager index is mapped through BannerIndexHelper with actualCount, and only the
        // mapped value is used to index data.
        val actualIndex = BannerIndexHelper.calculateActualIndex(index, actualCount)
        // A mapped index outside data's bounds throws IndexOutOfBoundsException here.
        val bannerVo = data[actualIndex]
        val itemRef = thisConstraintLayout.createRef()
        // constrainAs is only reachable inside the outer layout's scope
        val constrained = with(thisConstraintLayout) {
            Modifier.constrainAs(itemRef, BannerItemInit)
        }
        ConstraintLayout(
            modifier = constrained
                .fillMaxWidth()
                .padding(horizontal = 11.5.dp)
                .height(247.dp)
                .clip(RCS10)
                .click {
                    // The lambda captures this page's bannerVo, so a click reports the banner that
                    // is shown.
                    onBannerItemClick(bannerVo)
                }
        ) {
            val (firstRef, secondRef, thirdRef) = createRefs()
            // The image fills the container, so the container's clip shape also applies to the
            // picture.
            NetImage(
                url = bannerVo.pic,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale
            )
        }
    }
}
