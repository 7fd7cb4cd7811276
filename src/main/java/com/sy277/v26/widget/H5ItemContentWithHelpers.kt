/*
 * Composes the same icon, name and genre layout as H5ItemContent, but without a side-effect
 * object. It records the scope's helper hash, resets and rebuilds the layout, and then compares
 * the hash again. Only when the hash has changed does it schedule onHelpersChanged, to run after
 * the composition is applied.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T

// Item content that runs onHelpersChanged when the scope's helpers changed during composition.
internal class H5ItemContentWithHelpers(
    val contentTracker: MutableState<Unit>,
    val scope: ConstraintLayoutScope,
    val onHelpersChanged: () -> Unit,
    val item: GameInfoVo,
    val c2: Color,
    val c9: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        val oldHelpers = scope.helpersHashCode  // snapshot BEFORE reset
        // Reset starts the helper hash over, so the value read after the layout reflects only the
        // helpers created in this pass.
        scope.reset()
        val (icon, ref_name, genre, ref_start, ref_end) = scope.createRefs()
        with(scope) {
        NetImage(
            url = item.gameicon,
            modifier = Modifier
                .size(59.dp)
                .constrainAs(icon) { H5ItemIconConstraints() }
        )
        // The name is capped at 58 dp on one line, is stretched to its natural height, and is
        // placed between the icon and the genre.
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
        // The genre is pinned to the parent's bottom and fixes the lower end of the name's slot.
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
        // Notify only when the helpers differ from the snapshot taken before reset.
        if (scope.helpersHashCode != oldHelpers) {
            // SideEffect defers the callback until this composition is applied, so a discarded
            // composition never triggers it; when the hashes match, nothing is registered.
            SideEffect(onHelpersChanged)
        }
    }
}
