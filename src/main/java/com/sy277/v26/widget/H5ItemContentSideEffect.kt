package com.sy277.v26.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

/** After each composition of an H5 item: asks for a new layout once both ends are known. */
internal class H5ItemContentSideEffect(
    val scope: ConstraintLayoutScope,
    val start: MutableState<ConstrainedLayoutReference?>,
    val end: MutableState<ConstrainedLayoutReference?>,
    val channel: Channel<Any>,
) : () -> Unit {
    override fun invoke() {
        if (start.value != null && end.value != null) channel.trySend(scope)
    }
}
