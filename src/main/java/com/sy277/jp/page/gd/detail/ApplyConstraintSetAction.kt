/*
 * Snapshots the current ConstraintLayout state into a RawConstraintSet each time it is invoked.
 * The first snapshot fills both the start and end states; each later snapshot is offered to the
 * channel.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ApplyConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // If either state is still unset, both get the same snapshot, so start and end begin
        // equal.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
        } else {
            // trySend does not suspend. If the channel cannot take the set, the result is ignored
            // and this snapshot is dropped.
            channel.trySend(set)
        }
    }
}
