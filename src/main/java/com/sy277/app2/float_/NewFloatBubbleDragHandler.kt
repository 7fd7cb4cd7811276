/*
 * Connects a floating bubble's drag gestures to the shared bubble helpers. Touching the bubble
 * wakes it, each drag step moves it, and release or cancel snaps it to a side and stacks it among
 * the other bubbles. The private handler is only reachable through floatDragHandler.
 * floatDragHandler gives every callback the same state, scope, sleep-job holder, screen size,
 * bubble list and sleep mode. Because the sleep job sits in a MutableState, wakeUp and
 * snapAndStack both receive one shared holder across gestures.
 */
package com.sy277.app2.float_

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 拖拽手势监听委托类 (Gesture Handler)
 * 封装了 detectDragGestures 的逻辑，使 Modifier 调用更简洁
 */
private class NewFloatBubbleDragHandler(
    private val state: FloatItemState,
    private val scope: CoroutineScope,
    private val sleepJobState: MutableState<Job?>,
    private val screenWidth: Float,
    private val allStates: List<FloatItemState>,
    private val screenHeight: Float,
    private val sleepMode:SleepMode
) : PointerInputEventHandler {
    /**
     * Runs inside the pointer input scope, where detectDragGestures keeps handling one drag
     * gesture after another.
     */
    override suspend fun PointerInputScope.invoke() {
        // Cancel is handled the same way as end, so a bubble that is interrupted mid-drag still
        // settles at an edge. Each drag step consumes its change and launches a coroutine to apply
        // the delta, so the gesture loop is never suspended by the move.
        detectDragGestures(
            onDragStart = {
                // 1. 触碰瞬间：唤醒
                wakeUp(
                    state = state,
                    scope = scope,
                    sleepJob = sleepJobState
                )
            },
            onDragEnd = {
                // 2. 松手瞬间：吸附 + 堆叠
                snapAndStack(
                    scope = scope,
                    state = state,
                    screenWidth = screenWidth,
                    allStates = allStates,
                    screenHeight = screenHeight,
                    sleepJob = sleepJobState,
                    sleepMode = sleepMode
                )
            },
            onDragCancel = {
                // 取消时同样吸附 + 堆叠
                snapAndStack(
                    scope = scope,
                    state = state,
                    screenWidth = screenWidth,
                    allStates = allStates,
                    screenHeight = screenHeight,
                    sleepJob = sleepJobState,
                    sleepMode = sleepMode
                )
            },
            onDrag = { change, dragAmount ->
                change.consume() // 消耗事件
                // 启动协程更新位置
                scope.launch { NewFloatBubbleRelease(state, dragAmount) }
            }
        )
    }
}

/** The drag handler of a bubble: wakes it on touch, moves it with the finger, snaps and stacks it on release. */
internal fun floatDragHandler(
    state: FloatItemState,
    scope: CoroutineScope,
    sleepJob: MutableState<Job?>,
    screenWidth: Float,
    allStates: List<FloatItemState>,
    screenHeight: Float,
    sleepMode: SleepMode
): PointerInputEventHandler =
    NewFloatBubbleDragHandler(state, scope, sleepJob, screenWidth, allStates, screenHeight, sleepMode)
