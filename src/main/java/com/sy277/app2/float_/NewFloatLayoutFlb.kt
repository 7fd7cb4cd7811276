/*
 * Adds, replaces or removes the floating bubble with id flb, depending on whether a user is
 * present. For a user, a fresh state starts at the saved position, or else at the right edge 100
 * px down. It replaces any old flb entry in both the list and flbState. With no user, both are
 * cleared.
 */
package com.sy277.app2.float_

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import com.sy277.app.core.data.model.user.UserInfoData

fun NewFloatLayoutFlb(
    screenWidth: Float,
    itemSizeWidthPx:Int,
    itemSizeHeightPx:Int,
    floatStates: SnapshotStateList<FloatItemState>,
    flbState: MutableState<FloatItemState?>,
    userState: UserInfoData?,
){

    val targetFlbId = "flb"

    // 加载历史位置 (优先用历史位置，如果没有则放右侧靠上)
    val initialFlbPos = FloatUtils.loadLocation(targetFlbId)
        ?: Offset(
            x = screenWidth - itemSizeWidthPx,
            y = (0 * (itemSizeHeightPx + 20f)) + 100f
        )

    if (userState==null) {
        floatStates.removeIf { it.id == targetFlbId }
        flbState.value = null
    } else {
        // 创建状态
        val newState = FloatItemState(
            id = targetFlbId,
            sizeWPx = itemSizeWidthPx,
            sizeHPx = itemSizeHeightPx,
            initialPos = initialFlbPos
        )
        // Removing before adding keeps a single flb entry across repeated calls.
        floatStates.removeIf { it.id == targetFlbId }
        floatStates.add(newState)
        flbState.value = newState
    }
}
