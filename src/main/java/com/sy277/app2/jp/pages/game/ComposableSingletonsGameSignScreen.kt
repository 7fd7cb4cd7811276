/*
 * Stored composable lambdas supply lazy-list items for the sign screen: a top gap, a dashed
 * divider strip and a bottom strip, the strips inset 12dp and painted white.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sy277.app2.jp.compounent.Space
import com.sy277.jp.RCS14B
import com.sy277.jp.page.gd.DashedLine
import com.sy277.jp.white

internal val topSpaceItem: @Composable LazyItemScope.() -> Unit = {
    Space(height = 17)
}

/**
 * Padding before the background leaves the outer 12dp unpainted, and padding after it insets the
 * dashed line a further 12dp inside the white 9dp box.
 */
internal val dashedDividerItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(white)
            .padding(horizontal = 12.dp)
            .height(9.dp),
    ) {
        DashedLine(
            modifier = Modifier
                .fillMaxWidth(),
            color = Color(0xFFFEE8DB),
            strokeWidth = 1.dp,
            dashLength = 11.dp,
            gapLength = 11.dp
        )
    }
}

/**
 * The 25dp bottom padding comes before the background, so that gap stays unpainted while the 18dp
 * strip is filled white in the RCS14B shape.
 */
internal val cardBottomEdgeItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 25.dp)
            .padding(horizontal = 12.dp)
            .background(white, RCS14B)
            .padding(horizontal = 12.dp)
            .height(18.dp),
    )
}
