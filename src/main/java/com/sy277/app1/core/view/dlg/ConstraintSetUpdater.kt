/*
 * Each call takes a snapshot of the ConstraintLayout container and sends it to one of two places.
 * On the first call, the snapshot goes into the start and end states. Once both states hold a
 * value, snapshots go through the channel.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetUpdater(
    val scope: ConstraintLayoutScope,
    val start: MutableState<RawConstraintSet?>,
    val end: MutableState<RawConstraintSet?>,
    val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        updateConstraintSet()
    }

    // Once both states are set, later snapshots go through the channel; otherwise both are seeded.
    private fun updateConstraintSet() {
        val cs = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so a snapshot the channel cannot accept is dropped.
            channel.trySend(cs)
        } else {
            start.value = cs
            // Both states now hold the same first snapshot.
            end.value = start.value
        }
    }
}
