/*
 * Places the notification title and its message hint in a constraint-layout scope, then takes a
 * snapshot of the scope's constraints after each composition. The first snapshot fills both the
 * start and end states, and once both are set, later snapshots are sent to the channel. Writing
 * the content tracker marks any measure pass that reads it for another run.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c3
import kotlinx.coroutines.channels.Channel
import androidx.constraintlayout.compose.RawConstraintSet

@Composable
internal inline fun ConstraintLayoutScope.BookSuccessConstraintContent6(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
) {
    contentTracker.value = Unit

    // Only an Unknown source is switched to Content, so a source that has already been set is left
    // as it is.
    val isUnknown = compositionSource.value == CompositionSource.Unknown
    if (isUnknown) compositionSource.value = CompositionSource.Content

    reset()
    T5(
        text = I18nHelper.getStr(R.string.hc_system_notification),
        textSize = 15.5f,
        textColor = c1,
        modifier = Modifier.constrainAs(createRef(), ParentStartTopConstraint2),

        )
    T(
        text = I18nHelper.getStr(R.string.hc_msg_reminder),
        textSize = 11.5f,
        textColor = c3,
        modifier = Modifier.constrainAs(createRef(), ParentStartBottomConstraint2),
    )

    // First pass stores the set as both start and end; later passes send it for animation
    val sendCompositionSetEvent: () -> Unit = remember(this, channel) {
        {
            val set = RawConstraintSet(containerObject.clone())
            // trySend does not suspend and its result is ignored, so a set sent to a full or
            // closed channel is dropped.
            if (start.value != null && end.value != null) {
                channel.trySend(set)
            } else {
                start.value = set
                // On the first pass, end refers to the very same set object as start.
                end.value = start.value
            }
        }
    }
    SideEffect(sendCompositionSetEvent)
}
