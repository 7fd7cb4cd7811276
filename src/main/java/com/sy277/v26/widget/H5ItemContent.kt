/*
 * Lays out one H5 game item inside a ConstraintLayout scope: a 59 dp icon, then the game name,
 * then its genre, all centered horizontally. Each composition resets the scope and rebuilds the
 * references before the children are constrained. Afterwards it hands the scope, the start and end
 * reference states and the channel to a side effect that runs once the composition is applied.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T

import kotlinx.coroutines.channels.Channel

/**
 * Content of an H5 game item: icon, name and genre constrained inside a ConstraintLayout.
 */
internal class H5ItemContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Any>,
    val start: MutableState<ConstrainedLayoutReference?>,
    val end: MutableState<ConstrainedLayoutReference?>,
    val item: GameInfoVo,
    val c2: Color,
    val c9: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the shared tracker on every composition of this content.
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; any other value already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting first makes createRefs hand out the same references again on recomposition
        // instead of new ones.
        scope.reset()
        val (icon, ref_name, genre, ref_start, ref_end) = scope.createRefs()
        with(scope) {
        NetImage(
            url = item.gameicon,
            modifier = Modifier
                .size(59.dp)
                .constrainAs(icon) { H5ItemIconConstraints() }
        )
        // The name is capped at 58 dp and kept on one line. It sits between the icon's bottom and
        // the genre's top, and the unbounded wrapContentHeight lets it keep its natural height
        // even when that gap is smaller.
        T(
            text = item.gamename_a,
            fontSize = 12f,
            textColor = c2,
            singleLine = true,
            modifier = Modifier
                .widthIn(0.dp, 58.dp)
                .wrapContentHeight(Alignment.CenterVertically, true)
                .constrainAs(ref_name) {
                    centerHorizontallyTo(parent)
                    top.linkTo(icon.bottom)
                    bottom.linkTo(genre.top)
                }
        )
        // Pinning the genre to the parent's bottom fixes the lower end of the space the name is
        // placed in.
        T(
            text = item.genreStr,
            fontSize = 10f,
            textColor = c9,
            singleLine = true,
            modifier = Modifier
                .widthIn(0.dp, 58.dp)
                .constrainAs(genre) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                }
        )

        }
        // Keyed on scope and channel, so one instance is reused across recompositions; replacing
        // only start or end keeps the old instance.
        val sideEffect = remember(scope, channel) {
            H5ItemContentSideEffect(scope = scope, start = start, end = end, channel = channel)
        }
        SideEffect(sideEffect)
    }
}
