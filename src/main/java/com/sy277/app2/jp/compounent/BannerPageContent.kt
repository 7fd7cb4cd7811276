/*
 * Renders one page of a banner pager. The raw pager index is mapped to a data index, and that
 * index is used both to read data and to ask onImagePath for the picture. The picture fills a
 * padded, fixed-ratio, rounded, clickable ConstraintLayout.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.jp.RCS10
import com.sy277.jp.ext.click

/**
 * DSL 版 Banner 页内容，内部使用 ConstraintLayout DSL
 */
class BannerPageContent(
    private val actualCount: Int,
    private val data: List<Any>,
    private val onImagePath: (Int) -> String?,
    private val ratio: Float,
    private val onBannerItemClick: ((Int) -> Unit)?,
    private val contentScale: ContentScale,
    private val needShowGame: Boolean
) {

    @Composable
    operator fun invoke(horizontalPager: PagerScope, index: Int) {
        // The pager index and actualCount go through BannerIndexHelper, so data and onImagePath
        // are indexed by the mapped value, never by the raw page index.
        val actualIndex = BannerIndexHelper.calculateActualIndex(index, actualCount)
        val slide = data[actualIndex]
        val path = onImagePath(actualIndex)
        // Padding comes before aspectRatio, so the ratio applies to the width left after the 11.5
        // dp insets. The click action is remembered by callback and actualIndex, so it is rebuilt
        // only when one of them changes.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 11.5.dp)
            .aspectRatio(ratio)
            .clip(RCS10)
            .click(remember(onBannerItemClick, actualIndex) { BannerItemClick(onBannerItemClick, actualIndex) })
        ConstraintLayout(modifier) {
            NetImage(
                modifier = Modifier.fillMaxSize(),
                url = path,
                contentScale = contentScale
            )
        }
    }
}
