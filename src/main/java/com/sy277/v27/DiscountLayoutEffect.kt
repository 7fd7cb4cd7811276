package com.sy277.v27

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

/** After each composition of a discount tag: asks for a new layout once both ends are known. */
internal class DiscountLayoutEffect(
    val scope: ConstraintLayoutScope,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val channel: Channel<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (start.value != null && end.value != null) channel.trySend(scope)
    }
}
