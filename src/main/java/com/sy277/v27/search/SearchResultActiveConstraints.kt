/*
 * Builds the ConstraintLayout rules for an activity search result. Each function returns a
 * ConstrainScope block that ties one part to the parent or to references passed in, so the caller
 * must create those references first. Most parts chain from the icon: the name sits beside it, the
 * size or h5 line goes under the name, the genres follow the size, and the box sits below. The
 * badge is centred at the end. A side-effect helper signals the channel once both measured ends
 * are present.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.channels.Channel

// The places of an activity search result's parts, as Active.kt's SearchResultActive lays them
// out: icon, name, subtitle, size, two genres, the title box and the status badge.

internal fun ConstraintLayoutScope.constrainAs(
    modifier: Modifier,
    ref: ConstrainedLayoutReference,
    block: ConstrainScope.() -> Unit,
): Modifier = modifier.constrainAs(ref, block)

internal fun iconConstraint(): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
}

/**
 * Anchored to the icon's own start and top (2dp down), so the badge overlaps the icon's corner
 * rather than sitting beside it.
 */
internal fun newBadgeConstraint(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.start)
    top.linkTo(icon.top, 2.dp)
}

/**
 * goneMargin applies when status is GONE, so the name then ends 16dp short instead of 8dp.
 * fillToConstraints makes the width the span between the icon and the status, not the text's own
 * width.
 */
internal fun nameConstraint(icon: ConstrainedLayoutReference, status: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    end.linkTo(status.start, 8.dp, goneMargin = 16.dp)
    top.linkTo(icon.top, 7.dp)
    width = Dimension.fillToConstraints
}

/**
 * name.start is icon.end plus 8dp, so this lands at the same spot as sizeConstraint and
 * h5Constraint, 4dp under the name.
 */
internal fun gameNameConstraint(name: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(name.start)
    top.linkTo(name.bottom, 4.dp)
    width = Dimension.fillToConstraints
}

internal fun sizeConstraint(icon: ConstrainedLayoutReference, name: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    top.linkTo(name.bottom, 4.dp)
}

internal fun h5Constraint(icon: ConstrainedLayoutReference, name: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 8.dp)
    top.linkTo(name.bottom, 4.dp)
}

/**
 * Bottom-aligned with the size text, so a taller tag grows upward from the size's bottom edge.
 * wrapContent keeps the tag's own width.
 */
internal fun genreConstraint(size: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(size.end, 4.dp)
    bottom.linkTo(size.bottom)
    width = Dimension.wrapContent
}

/**
 * Follows the first genre with a 7dp gap, compared with 4dp between the size and the first genre.
 */
internal fun genre2Constraint(size: ConstrainedLayoutReference, genre: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(genre.end, 7.dp)
    bottom.linkTo(size.bottom)
    width = Dimension.wrapContent
}

/**
 * No margin here: the box starts right at the size's bottom edge, at the name's start.
 */
internal fun boxConstraint(size: ConstrainedLayoutReference, name: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(name.start)
    top.linkTo(size.bottom)
}

/**
 * Linking both top and bottom to the parent centres the badge vertically. With no start link, it
 * hugs the end.
 */
internal fun badgeConstraint(): ConstrainScope.() -> Unit = {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

/** After each composition: asks for a new layout once both ends are known. */
internal fun sideEffectFor(
    scope: ConstraintLayoutScope,
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    channel: Channel<Unit>,
): () -> Unit = {
    if (start.value != null && end.value != null) channel.trySend(Unit)
}
