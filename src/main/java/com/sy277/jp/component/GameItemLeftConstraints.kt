/*
 * Builds the ConstraintLayout rules for the left side of a game row; each function returns a
 * ConstrainScope block. Most take the icon reference, and the name, row, tags and summary all
 * start 8dp after the icon's end. gameItemLeftSideEffect returns a callback that signals the
 * channel once both states hold values.
 */
package com.sy277.jp.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

// The places of a game row's parts, as Game.kt's GameItemLeft lays them out.

internal fun gameItemLeftIconConstraint(): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, 10.dp)
    start.linkTo(parent.start, 10.dp, 10.dp)
}

/**
 * Bias 0 in both directions pins the tag to the icon's top-start corner, within the span from the
 * parent's edge to the icon's edge.
 */
internal fun gameItemLeftNewTagConstraint(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    linkTo(parent.top, icon.top, bias = 0f)
    linkTo(parent.start, icon.start, bias = 0f)
}

/**
 * Bias 0.15 puts the name 15% of the way down the free vertical space instead of centring it.
 */
internal fun gameItemLeftNameConstraint(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    linkTo(parent.top, parent.bottom, bias = 0.15f)
}

/**
 * Tying both top and bottom to the icon centres this row vertically on the icon.
 */
internal fun gameItemLeftRowConstraint(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    top.linkTo(icon.top)
    bottom.linkTo(icon.bottom)
}

internal fun gameItemLeftTagsConstraint(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    bottom.linkTo(parent.bottom, 2.dp)
}

/**
 * The summary hangs 4dp below the name, so it moves with the name's biased position.
 */
internal fun gameItemLeftSummaryConstraint(icon: ConstrainedLayoutReference, name: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    top.linkTo(name.bottom, 4.dp)
}

/** After each composition: asks for a new layout once both ends are known. */
internal fun gameItemLeftSideEffect(
    scope: ConstraintLayoutScope,
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    channel: Channel<Unit>,
): () -> Unit = {
    if (start.value != null && end.value != null) channel.trySend(Unit)
}
