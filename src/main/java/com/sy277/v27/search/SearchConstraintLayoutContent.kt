/*
 * Lays out a row with a bold title anchored to the parent's start and, on its right, either a
 * single icon or, while deleteState is true, two text actions with a thin divider between them.
 * Content writes contentTracker so the measure policy that reads it measures again, and it
 * rebuilds the scope's references on every recomposition. After composition it signals channel
 * once both start and end hold values. The icon and the second action flip deleteState, which
 * swaps the two layouts.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C80
import com.sy277.jp.CC
import com.sy277.jp.CFF5342
import com.sy277.jp.ext.click

import kotlinx.coroutines.channels.Channel

/**
 * Holds the shared state one ConstraintLayout needs to compose its children; start and end here
 * are the class fields read by the side effect, not the anchors used inside constrainAs.
 */
internal class SearchConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val vm: SearchVM,
    private val deleteState: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        // Writing this state marks a change that the measure policy reads, so each recomposition
        // of the content leads to a fresh measure.
        contentTracker.value = Unit
        // Only an unset source is changed, so a value already recorded is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears what the scope gathered in the previous pass, so each pass starts from the
        // references and constraints created below.
        scope.reset()
        with(scope) {
            // All five references exist before any constraint is written, which lets the third
            // link to the fifth; the second is used only by the icon and the last three only by
            // the actions.
            val (componentNodeReference, componentNodeReference2, componentNodeReference3, componentNodeReference4, componentNodeReference5) = scope.createRefs()
            T(
                text = I18nHelper.getStr(R.string.code_68a823e2),
                fontSize = 15f,
                color = C2,
                modifier = Modifier.constrainAs(
                    ref = componentNodeReference
                ) {
                    // Inside constrainAs, start is the element's own anchor, which shadows the
                    // class field of the same name.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }, bold = true
            )
            if (deleteState.value) {
                T(
                    text = I18nHelper.getStr(R.string.code_68a823e3),
                    modifier = Modifier.constrainAs(
                        ref = componentNodeReference3
                    ) {
                        end.linkTo(componentNodeReference5.start)
                        top.linkTo(componentNodeReference.top)
                        bottom.linkTo(componentNodeReference.bottom)
                    }.click {
                        vm.clearHistory()
                    }.padding(12.dp),
                    color = C80
                )
                Box(
                    modifier = Modifier.constrainAs(
                        ref = componentNodeReference4
                    ) {
                        top.linkTo(componentNodeReference.top)
                        bottom.linkTo(componentNodeReference.bottom)
                        // Linked between the first action's end and the last action's start, so
                        // the 0.5dp divider sits in the gap between the two texts.
                        linkTo(
                            start = componentNodeReference3.end,
                            end = componentNodeReference5.start
                        )
                    }.height(12.dp)
                        .width(0.5.dp).background(CC)
                )
                T(
                    text = I18nHelper.getStr(R.string.code_68a823e4),
                    modifier = Modifier.constrainAs(
                        ref = componentNodeReference5
                    ) {
                        // With both sides linked and no bias given, the action is centred in the
                        // space between the title's end and the parent's end.
                        linkTo(
                            start = componentNodeReference.end,
                            end = parent.end
                        )
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }.click {
                        deleteState.value = false
                    }.padding(12.dp),
                    color = CFF5342
                )
            } else {
                // Size comes before padding in the chain, so the image is drawn in 32 - 2 × 6 =
                // 20dp, while click, placed between them, wraps the full 32dp box.
                Image(
                    painter = painterResource(id = R.mipmap.ic_game_search_delete),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp).click {
                        deleteState.value = true
                    }.constrainAs(
                        ref = componentNodeReference2
                    ) {
                        // Linked to both parent edges with full end bias, the icon sits at the
                        // row's end and is aligned with the title row.
                        linkTo(
                            start = parent.start,
                            end = parent.end,
                            bias = 1f
                        )
                        top.linkTo(componentNodeReference.top)
                        bottom.linkTo(componentNodeReference.bottom)
                    }.padding(6.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        // Runs after each successful composition; remember keyed on scope and channel reuses one
        // lambda until either changes.
        SideEffect(
            effect = remember(scope, channel) {
                {
                    if (start.value != null && end.value != null) {
                        // trySend does not suspend, so if the channel cannot take the value it is
                        // dropped instead of blocking composition.
                        channel.trySend(Unit)
                    }
                }
            }
        )
    }
}
