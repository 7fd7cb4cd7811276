/*
 * Composable content for one banner slide in a constraint layout. It records a content pass,
 * rebuilds the scope's references and draws the slide's picture. After every successful
 * composition it runs ConstraintSetCapture, which shares the start, end and channel states with
 * the caller.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.sy277.app.core.data.model.banner.BannerVo
import kotlinx.coroutines.channels.Channel

@Composable
internal fun GameBannerConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    slide: BannerVo,
    contentScale: ContentScale
) {
    // Writing the tracker makes anything reading contentTracker see that this content was composed
    // again.
    contentTracker.value = Unit
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // The reset clears references from the previous pass before createRefs builds new ones.
    scope.reset()
    val (img1, img2, img3) = scope.createRefs()

    NetImage(
        modifier = Modifier.fillMaxSize(),
        url = slide.pic,
        contentScale = contentScale
    )

    // The capture is remembered only by scope and channel, so start or end states passed in later
    // are not picked up.
    val onSync =
        remember(scope, channel) {
            ConstraintSetCapture(scope, start, end, channel)
        }
    SideEffect(onSync)
}
