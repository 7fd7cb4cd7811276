package com.sy277.app2.float_

import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

/** Moves the bubble with the finger by one drag step, at once. */
internal suspend fun NewFloatBubbleRelease(state: FloatItemState, dragAmount: Offset) {
    state.animOffset.snapTo(state.animOffset.value + dragAmount)
}

/** Slides the bubble sideways to x, keeping its height. */
internal suspend fun slideFloatTo(state: FloatItemState, x: Float) {
    state.animOffset.animateTo(Offset(x, state.currentY), tween(300))
}

/** Fades the bubble to the given alpha. */
internal suspend fun fadeFloatTo(state: FloatItemState, alpha: Float) {
    state.animAlpha.animateTo(alpha, tween(300))
}
