/*
 * Measures and places ConstraintLayout children by delegating to the Measurer2. performMeasure
 * fills a map with each child's Placeable and returns the layout size. performLayout then places
 * the children from that same map inside layout. Reading contentTracker and
 * remeasureRequesterState during measure makes measurement run again when ConstraintLayoutContent
 * or ConstraintLayoutRemeasure write those states.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * ConstraintLayout 측정/배치 구현.
 */
internal class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // 측정 결과를 기록하기 위한 맵
        val map = linkedMapOf<Measurable, Placeable>()

        // 콘텐츠가 바뀌면 다시 측정되도록 상태를 읽음
        @Suppress("UNUSED_EXPRESSION")
        contentTracker.value

        // 측정 수행
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            map,
            optimizationLevel
        )

        // 재측정 요청 상태 구독
        remeasureRequesterState.value

        // The size comes straight from the measurer. The map passed to performLayout must be the
        // one performMeasure filled, because placement reads the Placeables stored there.
        return layout(size.width, size.height) {
            with(measurer) {
                performLayout(measurables, map)
            }
        }
    }
}
