/*
 * Publishes constraint snapshots from a layout scope. Each call clones the scope's container into
 * a RawConstraintSet. While start or end is still null, it puts the snapshot into both; once both
 * are set, it offers the snapshot to the channel without suspending.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import kotlin.Unit

internal class ConstraintLayoutSetUpdate constructor(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            channel.trySend(newConstraintSet)
            return
        }
        start.value = newConstraintSet
        // Both states end up holding the same snapshot instance after the first call.
        end.value = start.value
    }
}
