/*
 * Turns the scope's current container object into a RawConstraintSet. When either the start or the
 * end state is still null, the new set fills both states. Once both hold a set, each new one is
 * offered to the channel instead.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ServerItemConstraintSetAction(
    val scope: ConstraintLayoutScope,
    val start: MutableState<RawConstraintSet?>,
    val end: MutableState<RawConstraintSet?>,
    val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // The first set is stored directly; later ones are sent through the channel.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, and its result is ignored, so a set the channel cannot
            // take is dropped.
            channel.trySend(constraintSet)
        }

    }
}
