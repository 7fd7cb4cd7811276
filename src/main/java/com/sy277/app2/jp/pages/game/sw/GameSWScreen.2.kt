package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.game.GameInfoVo

private fun stateInt(state: MutableIntState): Int {
    return state.intValue
}

private fun readRole(state: MutableState<SwRole?>): SwRole? {
    return state.value
}

private fun readDataItem(state: MutableState<SwDataItem?>): SwDataItem? {
    return state.value
}

private fun readTitle(state: MutableState<String>): String {
    return state.value
}

private fun readSubtitle(state: MutableState<String>): String {
    return state.value
}

private fun readExtra(state: MutableState<String>): String {
    return state.value
}

// Builds the LazyColumn rows: reward marquee, game info, task steps or role info, then the task list.
private fun LazyListScope.gameSwLazyContent(
    list: SnapshotStateList<SwDataItem>,
    state: MutableState<SwDataItem?>,
    vo: GameInfoVo,
    titleState: MutableState<String>,
    extraState: MutableState<String>,
    state2: MutableState<SwRole?>,
    vm: SwTaskInfoVM,
    type: MutableIntState
) {
    val curDataItem = readDataItem(state)
    // With no current data item, only the bottom spacer is emitted.
    if (curDataItem != null) {
        val rewardLog = curDataItem.rewardLog
        if (rewardLog != null && rewardLog.isNotEmpty()) {
            // The reward marquee is added only when the current item has a non-empty reward log.
            // Fixed keys 0 to 4 keep each header row's identity across recompositions.
            item(0, 0) {
                MarqueeRow(
                    Modifier,
                    readDataItem(state)?.rewardLog?.toMutableList() ?: mutableListOf()
                )
            }
        }
        item(1, 1) {
            // The `!!` relies on the null check above; state is read again inside the lambda so
            // the row picks up later changes.
            SwGameInfoItem(readDataItem(state)!!, vo, readTitle(titleState), readExtra(extraState))
        }
        if (readRole(state2) == null) {
            item(2, 2) {
                GameTaskSteps(vm)
            }
        } else {
            // Keys 2 and 3 differ, so switching between task steps and role info replaces the row.
            item(3, 3) {
                GameRoleInfo(vm, readTitle(titleState), readRole(state2)!!)
            }
        }
        item(4, 4) {
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Type 3 shows the limited-time level-up list, other types the numbered normal tasks.
        if (stateInt(type) == 3) {
            items(
                count = list.size,
                key = { index -> "key3_" + index },
                contentType = { "item3" }) { index ->
                LimitTimeLevelUpItem(list[index])
            }
        } else {
            items(
                count = list.size,
                key = { index -> "key2_" + index },
                contentType = { "item2" }) { index ->
                NormalTaskItem(vm, index + 1, list[index])
            }
        }
    }
    // This spacer has no key and is always added, even when there is no data item.
    item {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
